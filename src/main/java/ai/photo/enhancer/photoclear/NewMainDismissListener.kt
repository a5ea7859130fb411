package ai.photo.enhancer.photoclear

import q0.CommonTipDialog

class NewMainDismissListener : CommonTipDialog.DismissCallback{
    override fun onDismiss() {

    }
}
