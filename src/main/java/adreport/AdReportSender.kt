package adreport

import com.talvano.zxdfd.entity.RewardResult
import com.talvano.zxdfd.helper.ad.report.AdRepository
import usecase.UseCase

/** Reports a watched reward video and yields the reward granted. */
class AdReportSender(private val repo: AdRepository) : UseCase<AdRepository.Report, RewardResult>() {
    override fun execute(params: AdRepository.Report): RewardResult = repo.lookVideo(params)
}
