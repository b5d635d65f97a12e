package com.xyz.event;

import android.os.Handler;
import android.os.Looper;

import com.xyz.event.bean.FieldConvert;
import com.xyz.event.bean.RequestInfo;
import com.xyz.event.bean.event.EventInfo;
import com.xyz.event.constant.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends registered events to the event host. Instant events are posted at once; the others are
 * queued and posted in batches of up to 10, or 10 s after the first one was queued.
 */
public class EventCar {

    private static final int BATCH_SIZE = 10;
    private static final long BATCH_DELAY = 10 * 1000;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Set<String> names = Collections.synchronizedSet(new HashSet<>());
    private final Set<String> instantNames = Collections.synchronizedSet(new HashSet<>());
    private final List<EventInfo> queue = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable flushTask = this::flush;
    private final OkHttpClient client;
    /**
     * Set by EventInit.init; while null nothing is sent.
     */
    private volatile String host;

    EventCar(OkHttpClient client) {
        this.client = client;
    }

    void setHost(String host) {
        this.host = host;
    }

    /**
     * Makes the names known; an event under any other name is refused.
     */
    public void register(String... names) {
        Collections.addAll(this.names, names);
    }

    /**
     * Marks the names to be sent at once.
     */
    public void registerInstant(String... names) {
        Collections.addAll(instantNames, names);
    }

    /**
     * Marks the names to be queued and sent in batches, which is what unmarked names get.
     */
    public void registerDelay(String... names) {
        for (String name : names) {
            instantNames.remove(name);
        }
    }

    /**
     * Posts an instant event at once and queues any other. An unknown name, or a send before
     * init, sends nothing and calls onFail at once.
     */
    public synchronized void send(EventInfo eventInfo) {
        EventListener listener = eventInfo.getListener();
        if (!names.contains(eventInfo.getName())) {
            refuse(listener, "unregistered event: " + eventInfo.getName());
            return;
        }
        if (host == null) {
            refuse(listener, "EventInit is not initialised");
            return;
        }
        if (instantNames.contains(eventInfo.getName())) {
            List<EventListener> listeners = Collections.singletonList(listener);
            try {
                JSONObject body = RequestInfo.getInstance().createRequestJsonInstant(eventInfo);
                body.put("event", toJson(eventInfo));
                post("event/instant", body, listeners);
            } catch (JSONException e) {
                answer(listeners, false, e.getMessage());
            }
            return;
        }
        queue.add(eventInfo);
        if (queue.size() >= BATCH_SIZE) {
            flush();
        } else if (queue.size() == 1) {
            mainHandler.postDelayed(flushTask, BATCH_DELAY);
        }
    }

    private static void refuse(EventListener listener, String msg) {
        if (listener != null) {
            listener.onFail(msg);
        }
    }

    /**
     * Posts every queued event as one batch.
     */
    private synchronized void flush() {
        mainHandler.removeCallbacks(flushTask);
        if (queue.isEmpty()) {
            return;
        }
        List<EventListener> listeners = new ArrayList<>();
        try {
            JSONObject body = RequestInfo.getInstance().createRequestJsonDelay(queue.get(0));
            body.put(FieldConvert.getAnnotation(Constant.class, "appKey"), EventInit.getInstance().getAppKey());
            JSONArray events = new JSONArray();
            for (EventInfo eventInfo : queue) {
                events.put(toJson(eventInfo));
                listeners.add(eventInfo.getListener());
            }
            body.put("events", events);
            post("event/delay", body, listeners);
        } catch (JSONException e) {
            answer(listeners, false, e.getMessage());
        }
        queue.clear();
    }

    private static JSONObject toJson(EventInfo eventInfo) throws JSONException {
        JSONObject event = new JSONObject();
        event.put("name", eventInfo.getName());
        event.put("params", eventInfo.getParams());
        event.put("time", eventInfo.getTime());
        return event;
    }

    /**
     * Posts body to the host; code 200 in the answer is success for every listener.
     */
    private void post(String path, JSONObject body, final List<EventListener> listeners) {
        Request request = new Request.Builder()
                .url(host + path)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(listeners, false, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    answer(listeners, json.optInt("code") == 200, json.optString("msg"));
                } catch (JSONException e) {
                    answer(listeners, false, e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Tells each listener (null ones are skipped) on the main thread.
     */
    private void answer(final List<EventListener> listeners, final boolean success, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    if (listener == null) {
                        continue;
                    }
                    if (success) {
                        listener.onSuccess(msg);
                    } else {
                        listener.onFail(msg);
                    }
                }
            }
        });
    }
}
