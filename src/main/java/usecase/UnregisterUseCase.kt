package usecase

import com.talvano.zxdfd.common.repository.MiddleRepository

/** Deletes the logged-in account on the server. */
class UnregisterUseCase(private val repo: MiddleRepository) : UseCase<Unit, Unit>() {
    override fun execute(params: Unit) = repo.unregister()
}
