/*
 * A RelativeLayout that shows an in-app message and sends user input to the shared
 * InAppMessageManager singleton. A tap on the view runs the call-to-action named by the view's tag
 * and then reports the click. The Back key, whether it arrives through key dispatch or onKeyDown,
 * asks the manager to close the message unless the manager's inProgress flag is set; in that case
 * the key is passed on unhandled. A listener can be attached and is read back through a weak
 * reference.
 */
package io.selvedex.sdk.ui.inappmessage;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import io.selvedex.sdk.database.InAppMessageListener;
import io.selvedex.sdk.database.InAppMessageManager;
import io.selvedex.sdk.inapp.InAppEvent;

import java.lang.ref.WeakReference;

public class InAppMessageView extends RelativeLayout
{
    public InAppMessageListener listener;
    public WeakReference<InAppMessageListener> listenerRef;

    public InAppMessageView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        // The click handler is installed once, at construction, so every tap on the layout itself
        // reaches the manager.
        setOnClickListener(new ClickListener());
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event)
    {
        // In touch mode the Back handling below is skipped, and the event follows default
        // dispatch.
        if (isInTouchMode())
        {
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            InAppMessageManager inAppMessageManager = InAppMessageManager.SingletonHolder.INSTANCE;
            // While the manager reports an operation in progress, Back is not consumed, so the
            // message stays open.
            if (inAppMessageManager.inProgress.get())
            {
                return super.dispatchKeyEvent(event);
            }
            inAppMessageManager.onClose2(InAppEvent.KEY_DOWN_KEYCODE_BACK);
            // Returning true consumes the key, so the hosting Activity does not also handle Back.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public InAppMessageListener getInAppMessageViewListener()
    {
        // listenerRef stays null until setInAppMessageViewListener runs, so calling this earlier
        // throws NullPointerException.
        return listenerRef.get();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            InAppMessageManager inAppMessageManager = InAppMessageManager.SingletonHolder.INSTANCE;
            if (inAppMessageManager.inProgress.get())
            {
                return super.onKeyDown(keyCode, event);
            }
            inAppMessageManager.onClose2(InAppEvent.KEY_DOWN_KEYCODE_BACK);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setInAppMessageViewListener(InAppMessageListener inAppMessageListener)
    {
        listener = inAppMessageListener;
        listenerRef = new WeakReference(listener);
    }

    class ClickListener implements OnClickListener
    {
        ClickListener()
        {
        }

        public void onClick(View view)
        {
            // The view's context must be an Activity; any other context makes this cast throw
            // ClassCastException.
            Activity activity = (Activity) view.getContext();
            InAppMessageManager inAppMessageManager = InAppMessageManager.SingletonHolder.INSTANCE;
            // Only a String tag is passed as the action; any other tag, or no tag, gives null. The
            // action is launched before onClick2 notifies the manager.
            UriLauncher.onCallAction(activity, view, view.getTag() instanceof String ? (String) view.getTag() : null, inAppMessageManager.inAppModel);
            inAppMessageManager.onClick2();
        }
    }
}
