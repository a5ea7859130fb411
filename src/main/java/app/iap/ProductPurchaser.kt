package app.iap

import android.content.Context
import billing.ConsumeCallback

object ProductPurchaser {


    @JvmStatic
    fun purchaseProduct(context: Context, purchaseType: Int) = when (purchaseType) {
        1 -> {
            val second = "ai_avatar_50"
            val callback = ConsumeCallback(second, context)
            IapRepo.getInstance(context)
            val billingService = BillingService.getInstance()
            billingService.consumeProduct(context, callback)
        }

        2 -> {
            val second = "ai_avatar_100"
            val callback = ConsumeCallback(second, context)
            IapRepo.getInstance(context)
            val billingService = BillingService.getInstance()
            billingService.consumeProduct(context, callback)
        }

        3 -> {
            val second = "ai_avatar_200"
            val callback = ConsumeCallback(second, context)
            IapRepo.getInstance(context)
            val billingService = BillingService.getInstance()
            billingService.consumeProduct(context, callback)
        }


        4 -> {
            val second = "ai_video_1"
            val callback = ConsumeCallback(second, context)
            IapRepo.getInstance(context)
            val billingService = BillingService.getInstance()
            billingService.consumeProduct(context, callback)
        }

        5 -> {
            val second = "ai_video_3"
            val callback = ConsumeCallback(second, context)
            IapRepo.getInstance(context)
            val billingService = BillingService.getInstance()
            billingService.consumeProduct(context, callback)
        }

        6 -> {
            val second = "ai_video_5"
            val callback = ConsumeCallback(second, context)
            IapRepo.getInstance(context)
            val billingService = BillingService.getInstance()
            billingService.consumeProduct(context, callback)
        }


        7 -> {
            val second = "ai_video_3_3.59"
            val callback = ConsumeCallback(second, context)
            IapRepo.getInstance(context)
            val billingService = BillingService.getInstance()
            billingService.consumeProduct(context, callback)
        }

        8 -> {
            val second = "ai_video_10"
            val callback = ConsumeCallback(second, context)
            IapRepo.getInstance(context)
            val billingService = BillingService.getInstance()
            billingService.consumeProduct(context, callback)
        }

        9 -> {
            val second = "ai_video_20"
            val callback = ConsumeCallback(second, context)
            IapRepo.getInstance(context)
            val billingService = BillingService.getInstance()
            billingService.consumeProduct(context, callback)
        }


        10 -> {
            val second = "ai_editor_200"
            val callback = ConsumeCallback(second, context)
            IapRepo.getInstance(context)
            val billingService = BillingService.getInstance()
            billingService.consumeProduct(context, callback)
        }

        11 -> {
            val second = "ai_editor_700"
            val callback = ConsumeCallback(second, context)
            IapRepo.getInstance(context)
            val billingService = BillingService.getInstance()
            billingService.consumeProduct(context, callback)
        }

        12 -> {
            val second = "ai_editor_1200"
            val callback = ConsumeCallback(second, context)
            IapRepo.getInstance(context)
            val billingService = BillingService.getInstance()
            billingService.consumeProduct(context, callback)
        }

        13 -> {
            val second = "ai_editor_1500"
            val callback = ConsumeCallback(second, context)
            IapRepo.getInstance(context)
            val billingService = BillingService.getInstance()
            billingService.consumeProduct(context, callback)
        }

        else -> {
        }
    }
}
