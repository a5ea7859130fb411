// Stand-in for an obfuscated token-response class of an outside SDK (fa.b_2; not served):
// b_3 is the response, a() gives its token.
package fa;

public class b_2 {
    public static class b_3 {
        private final String token;

        public b_3(String token) {
            this.token = token;
        }

        public String a() {
            return token;
        }
    }
}
