// Stand-in for the dreamlin base library (the real one is not served): data-layer failures.
package com.dreamlin.data_core.exceptions

class NetworkException(message: String?) : Exception(message)

class ServerException(message: String?) : Exception(message)

class ClientException(val code: Int, message: String?) : Exception(message)
