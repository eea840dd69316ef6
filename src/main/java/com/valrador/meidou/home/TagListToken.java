/*
 * Captures the generic type List<Tag> so Gson can deserialize a JSON array into tags; it keeps a
 * HotFragment reference but never uses it.
 */
package com.valrador.meidou.home;

import com.google.gson.reflect.TypeToken;
import com.valrador.meidou.domain.Tag;

import java.util.List;

class TagListToken extends TypeToken<List<Tag>> {
    final HotFragment fragment;

    TagListToken(HotFragment fragment) {
        this.fragment = fragment;
    }
}
