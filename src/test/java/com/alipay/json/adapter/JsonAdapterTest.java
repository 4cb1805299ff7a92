/*
 * Checks the JSON adapter: a bean with primitive and object arrays, a list, a set and nested
 * objects goes through Serializer to JSON text and back via Deserializer with its values kept, and
 * deserializing into a List<String>[] type is expected to throw IllegalArgumentException.
 */
package com.alipay.json.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.json.alipay.JSONArray;
import org.json.alipay.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonAdapterTest {

    public static class Item {
        String title;
        long count;
    }

    public static class Bean {
        String name;
        int[] scores;
        Item[] extras;
        List<Item> items;
        Set<String> tags;
        Item main;
        /**
         * Left null in the round trip; only its declared generic type is used, by
         * rejectsGenericArray.
         */
        List<String>[] generic;
    }

    @Test
    public void beanRoundTrip() throws Exception {
        Bean bean = new Bean();
        bean.name = "n";
        bean.scores = new int[] {3, 1};
        bean.main = new Item();
        bean.main.title = "m";
        bean.main.count = 7;
        bean.extras = new Item[] {bean.main};
        // The second Item has a null title and count 0, and the size check below shows it still
        // survives the round trip.
        bean.items = Arrays.asList(bean.main, new Item());
        bean.tags = new HashSet<String>(Arrays.asList("a", "b"));
        // Going through toString and reparsing means only what survives plain JSON text is
        // checked.
        String text = new JSONObject((Map<?, ?>) Serializer.serializeValue(bean)).toString();

        Bean back = (Bean) Deserializer.deserializeValue(new JSONObject(text), Bean.class);
        assertEquals("n", back.name);
        assertArrayEquals(new int[] {3, 1}, back.scores);
        assertEquals(7, back.extras[0].count);
        assertEquals("m", back.items.get(0).title);
        assertEquals(2, back.items.size());
        // HashSet equality ignores order, so element order in the JSON array does not matter.
        assertEquals(bean.tags, back.tags);
        assertEquals(7, back.main.count);
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsGenericArray() throws Exception {
        // The data is a well-formed nested array, so the expected exception follows from the
        // List<String>[] target type.
        JSONArray json = new JSONArray(Collections.singletonList(Collections.singletonList("x")));
        Deserializer.deserializeValue(json, Bean.class.getDeclaredField("generic").getGenericType());
    }
}
