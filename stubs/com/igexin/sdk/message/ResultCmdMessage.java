// Part of the GeTui push SDK stand-in: a command result that carries the command's serial number
// and a numeric result code ("0" is success); the tag and alias results extend it.
package com.igexin.sdk.message;

public class ResultCmdMessage extends GTCmdMessage {
    private final String sn;
    private final String code;

    public ResultCmdMessage(int action, String sn, String code) {
        super(action);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
