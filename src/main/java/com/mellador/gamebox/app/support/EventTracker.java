/*
 * EventBuilder collects an analytics event's context, name and parameters, and EventTracker sends
 * them through MobclickAgent when track is called. build wraps the builder itself, so params added
 * to the builder after build still reach a later track call.
 */
package com.mellador.gamebox.app.support;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class EventTracker {
    private EventBuilder event;
    public EventTracker(EventBuilder event) {
        this.event = event;
    }

    public void track() {
        // A null builder or a null or empty name sends nothing.
        if (event != null && !TextUtils.isEmpty(event.getName())) {
            MobclickAgent.onEventObject(event.getContext(), event.getName(), event.getParams());
        }
    }

    public static class EventBuilder {
        private Context context;
        private HashMap<String, Object> params;
        private String name;

        public EventBuilder(Context context, String name) {
            this.context = context;
            this.params = new HashMap<String, Object>();
            this.name = name;
        }

        public EventBuilder addParam(String key, Object val) {
            // A repeated key replaces the earlier value.
            params.put(key, val);

            return this;
        }

        public String getName() {
            return name;
        }

        public HashMap<String, Object> getParams() {
            return params;
        }

        public Context getContext() {
            return context;
        }

        public EventTracker build() {
            return new EventTracker(this);
        }
    }
}
