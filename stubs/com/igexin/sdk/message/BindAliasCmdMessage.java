// A stand-in for the GeTui push SDK's BindAliasCmdMessage: the result of binding an alias (action 10010),
// with the command's serial number and a numeric result code ("0" is success).
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends ResultCmdMessage {

    public BindAliasCmdMessage(String sn, String code) {
        super(10010, sn, code);
    }
}
