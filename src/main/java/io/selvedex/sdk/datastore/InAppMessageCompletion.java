/*
 * Runs after an in-app message fetch. It logs the Result, looks up the stored message for
 * campaignKey, and opens that message by its campaign id when one is found.
 */
package io.selvedex.sdk.datastore;

import com.igaworks.v2.core.AdBrixRm;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.database.InAppMessageManager;
import io.selvedex.sdk.domain.function.Completion;
import io.selvedex.sdk.domain.model.DfnInAppMessage;
import io.selvedex.sdk.domain.model.Result;
import io.selvedex.sdk.utils.CommonUtils;

public final class InAppMessageCompletion implements Completion {
    public final String campaignKey;

    public InAppMessageCompletion(String campaignKey) {
        this.campaignKey = campaignKey;
    }

    @Override
    public void handle(Object t) {
        // The argument must be a Result; any other type fails this cast before the lookup runs.
        AbxLog.i("login->fetchInAppMessage: " + ((Result) t).toString(), true);

        // The campaign key is passed as the event name for the lookup.
        final DfnInAppMessage inAppMessage = InAppMessageManager.SingletonHolder.instance.getMessageByEventName(campaignKey);

        if (CommonUtils.notNull(inAppMessage)) {
            AdBrixRm.openInAppMessage(inAppMessage.getCampaignId(), null);
        }
    }
}
