/*
 * Names the two identifier kinds: USER_ID and ADID.
 */
package io.selvedex.sdk.domain.model;

public enum ActionHistoryIdType {
    USER_ID, ADID
}
