// Stand-in for the dreamlin base library (the real one is not served): callback interfaces.
package com.dreamlin.base.call

fun interface DCall<T> { fun back(value: T) }

fun interface Call { fun onCall() }
