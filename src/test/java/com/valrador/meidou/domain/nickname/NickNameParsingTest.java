/*
 * Checks that a nickname string holding JSON is parsed into its name, level and performer flag,
 * and that any other string becomes the name as is.
 */
package com.valrador.meidou.domain.nickname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NickNameParsingTest {

    @Test
    public void parsesTheJsonTitleAndFallsBackToThePlainName() {
        NickNameBean bean = NickNameParsing.parse("{\"nickName\":\"Luna\",\"level\":7,\"isPerformer\":true}");
        assertEquals("Luna", bean.getNickName());
        assertEquals(7, bean.getLevel());
        assertTrue(bean.isPerformer());

        // Text that is not JSON is kept whole as the name, and the level is left at 0.
        NickNameBean plain = NickNameParsing.parse("just a name");
        assertEquals("just a name", plain.getNickName());
        assertEquals(0, plain.getLevel());
    }
}
