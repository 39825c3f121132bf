package dalnelio.niltonvasques.com.dalnelio;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131823174;

        private string() {
        }
    }
}
