// Stand-in for the R class of SmartRefreshLayout's footer package under its shrunk package name
// (no served artifact has it): the ids and strings the app's footers read, taken from the app's
// and the classics footer's generated R.
package com.scwang.smart.refresh.footer;

public final class R {
    public static final class id {
        public static final int tv_footer_title = ai.photo.enhancer.photoclear.R.id.tv_footer_title;
    }

    public static final class string {
        public static final int srl_footer_nothing =
                com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing;
    }
}
