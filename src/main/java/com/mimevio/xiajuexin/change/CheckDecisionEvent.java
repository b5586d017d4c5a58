/*
 * Immutable carrier of a single decision id, set once in the constructor.
 */
package com.mimevio.xiajuexin.change;

public class CheckDecisionEvent {
    public final String decisionId;

    public CheckDecisionEvent(String id) {
        decisionId = id;
    }
}
