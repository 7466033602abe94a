package androidx.test.ext.junit.ktx;

public final class R {
    private R() {}

    public static final class id {
        public static final int view_tree_lifecycle_owner = 0x7f0a04ec;

        private id() {}
    }

    public static final class style {
        public static final int WhiteBackgroundDialogTheme = 0x7f150319;
        public static final int WhiteBackgroundTheme = 0x7f15031a;

        private style() {}
    }
}
