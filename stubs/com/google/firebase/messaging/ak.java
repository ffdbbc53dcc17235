package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Firebase's RemoteMessage (no Firebase here): an address, a message id and a data map. */
public class ak {
    private final String from;
    private final String id;
    private final Map<String, String> data;

    ak(String from, String id, Map<String, String> data) {
        this.from = from;
        this.id = id;
        this.data = data;
    }

    /** getFrom: the address the message was built with (the sender of a received message). */
    public String a() {
        return from;
    }

    /** getData */
    public Map<String, String> c() {
        return data;
    }

    String id() {
        return id;
    }

    /** Stand-in for RemoteMessage.Builder. */
    public static class a_2 {
        private final String to;
        private String id;
        private final Map<String, String> data = new HashMap<>();

        public a_2(String to) {
            this.to = to;
        }

        /** setMessageId */
        public a_2 a(String messageId) {
            id = messageId;
            return this;
        }

        /** addData */
        public a_2 a(String key, String value) {
            data.put(key, value);
            return this;
        }

        /** build */
        public ak a() {
            return new ak(to, id, new HashMap<>(data));
        }
    }
}
