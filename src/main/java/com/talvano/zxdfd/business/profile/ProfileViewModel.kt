package com.talvano.zxdfd.business.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvano.zxdfd.common.repository.MiddleRepository
import com.talvano.zxdfd.entity.User
import com.talvano.zxdfd.global.GlobalInstance
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The profile pages' data: the QQ group from the server's config and the logged-in user. */
class ProfileViewModel : ViewModel() {
    private val group = MutableLiveData<String>()
    private val account = MutableLiveData<User?>()

    fun qqGroup(): LiveData<String> = group

    fun accountInfo(): LiveData<User?> = account

    /** Reloads the config (keeping the last one when the server fails) and the user. */
    fun refresh() {
        viewModelScope.launch {
            val config = try {
                withContext(Dispatchers.IO) { MiddleRepository.Share.getRepository().commonConfig() }
                    .also { GlobalInstance.setCommonConfig(it) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                GlobalInstance.commonConfig()
            }
            config?.let { group.value = it.qqGroup }
            account.value = GlobalInstance.user()
        }
    }
}
