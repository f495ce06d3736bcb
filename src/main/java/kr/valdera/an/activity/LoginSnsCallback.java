package kr.valdera.an.activity;

/**
 * Holds the Login8Sns activity; no methods are declared here.
 */
public final class LoginSnsCallback implements h3.j_2<g4.u_2> {
    public final Login8Sns loginSns;

    public LoginSnsCallback(Login8Sns loginSns) {
        this.loginSns = loginSns;
    }
}
