package com.valrador.meidou.home;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens HomeActivity for a test and destroys it afterwards, so that its EventBus subscriptions
 * (a JVM-wide bus) do not reach the next test.
 */
public class HomeScreens extends ExternalResource {
    private final List<ActivityController<HomeActivity>> opened = new ArrayList<>();

    public ActivityController<HomeActivity> open() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        opened.add(controller);
        return controller;
    }

    @Override
    protected void after() {
        for (ActivityController<HomeActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }
}
