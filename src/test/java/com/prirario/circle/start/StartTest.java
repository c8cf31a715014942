package com.prirario.circle.start;

import com.prirario.circle.AppTest;
import com.prirario.circle.login.LoginActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void firstStartOpensTheLoginScreen() {
        launch();
        next(LoginActivity.class);
    }
}
