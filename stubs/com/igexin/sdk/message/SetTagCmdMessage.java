// A stand-in for the GeTui push SDK's SetTagCmdMessage: the result of setting tags (action 10009),
// with the command's serial number and a numeric result code ("0" is success).
package com.igexin.sdk.message;

public class SetTagCmdMessage extends ResultCmdMessage {

    public SetTagCmdMessage(String sn, String code) {
        super(10009, sn, code);
    }
}
