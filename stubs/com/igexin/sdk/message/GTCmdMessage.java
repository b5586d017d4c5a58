// A stand-in for the GeTui push SDK's GTCmdMessage: the result of a command the app gave the SDK,
// told apart by its action code.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTCmdMessage implements Serializable {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
