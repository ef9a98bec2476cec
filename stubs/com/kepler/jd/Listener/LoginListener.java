/* Stand-in for the JD Kepler SDK login listener. */
package com.kepler.jd.Listener;

public interface LoginListener<T> {
    void authSuccess(T token);

    void authFailed(int errorCode);
}
