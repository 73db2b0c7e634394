package usecase

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Result of a use case: a value or the exception that stopped it. */
sealed class Outcome<out R> {
    private class Success<out R>(val value: R) : Outcome<R>()
    private class Failure(val error: Exception) : Outcome<Nothing>()

    fun <X> fold(onFailure: (Exception) -> X, onSuccess: (R) -> X): X = when (this) {
        is Success -> onSuccess(value)
        is Failure -> onFailure(error)
    }

    companion object {
        fun <R> success(value: R): Outcome<R> = Success(value)
        fun failure(error: Exception): Outcome<Nothing> = Failure(error)
    }
}

/** Runs [execute] on Dispatchers.IO and hands the outcome back on the scope's dispatcher (Main for lifecycleScope). */
abstract class UseCase<P, R> {
    abstract fun execute(params: P): R

    operator fun invoke(params: P, scope: CoroutineScope, onResult: (Outcome<R>) -> Unit) {
        scope.launch {
            val result: Outcome<R> = try {
                Outcome.success(withContext(Dispatchers.IO) { execute(params) })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Outcome.failure(e)
            }
            onResult(result)
        }
    }
}
