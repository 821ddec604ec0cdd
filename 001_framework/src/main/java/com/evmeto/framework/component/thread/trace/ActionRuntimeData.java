/*
 * Holds the HTTP session and TxnContext of a web request as the web part of RuntimeData, reachable
 * through public fields or the matching getters and setters.
 */
package com.evmeto.framework.component.thread.trace;

import com.evmeto.framework.component.context.TxnContext;

import javax.servlet.http.HttpSession;

public class ActionRuntimeData {

    public HttpSession session = null;

    public TxnContext context = null;

    public HttpSession getSession() {
        return session;
    }

    public void setSession(HttpSession session) {
        this.session = session;
    }

    public TxnContext getContext() {
        return context;
    }

    public void setContext(TxnContext context) {
        this.context = context;
    }

}
