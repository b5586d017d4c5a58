package com.mimevio.xiajuexin.decisiondetail;

/**
 * 添加监督人完成事件。
 */

public class AddSupervisorEvent {
}
