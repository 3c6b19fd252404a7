package com.calmeria.purchase.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.calmeria.purchase.uitls.LocalCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Request signing and answer parsing that every presenter rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class BasePresenterTest {

    @Test
    public void requestsAreSignedWithTheSecurityKeyOfTheCachedLogin() {
        LocalCacheUtils cache = LocalCacheUtils.getInstance();
        cache.init(RuntimeEnvironment.getApplication());
        cache.saveLoginInfo("{\"status\":{\"code\":200},\"backinfo\":{\"user_id\":\"u1\",\"security_key\":\"sk-9\"}}");
        cache.notifyChangeUserId();

        BasePresenter presenter = new BasePresenter();
        // md5("u1" + "sk-9") and md5("13800000000")
        assertEquals("a8fd5b08321a92a7914974e46c394ae3", presenter.generatePortPassword("u1"));
        assertEquals("5daad257487f1b493114181a22e37eb5", presenter.generatePortPasswordNoLogin("13800000000"));
    }

    @Test
    public void anAnswerThatIsNotJsonParsesToNullAndAnErrorCodeIsNoSuccess() {
        assertNull(BasePresenter.fromJson("<html>502 Bad Gateway</html>", NoReturnEntity.class));
        NoReturnEntity answer = BasePresenter.fromJson("{\"status\":{\"code\":108,\"message\":\"密码错误\"}}", NoReturnEntity.class);
        assertFalse(answer.getStatus().isSuccess());
        assertEquals("密码错误", answer.getStatus().getMessage());
    }
}
