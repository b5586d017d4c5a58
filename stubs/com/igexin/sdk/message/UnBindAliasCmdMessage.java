// A stand-in for the GeTui push SDK's UnBindAliasCmdMessage: the result of unbinding an alias (action 10011),
// with the command's serial number and a numeric result code ("0" is success).
package com.igexin.sdk.message;

public class UnBindAliasCmdMessage extends ResultCmdMessage {

    public UnBindAliasCmdMessage(String sn, String code) {
        super(10011, sn, code);
    }
}
