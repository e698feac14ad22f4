package com.talrorel.activity;

import android.content.Intent;

import com.talrorel.Screens;
import com.talrorel.activity.main.MainFramgentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ClassCircles;
import standin.StandInServer;

import static com.talrorel.Screens.openMain;
import static com.talrorel.Screens.signIn;
import static com.talrorel.Screens.user;
import static org.junit.Assert.assertTrue;

/** The older class circle screens: a class's feed and a topic's detail, publishing, retweeting. */
@RunWith(RobolectricTestRunner.class)
public class ClassCircleTest {

    @Before
    public void clean() {
        StandInServer.reset();
    }

    @Test
    public void classFeedShowsItsTopics() {
        String me = signIn("王妈妈", 0);
        String teacher = user("李老师", 1).uId;
        ClassCircles.Clazz clazz = ClassCircles.clazz("三年级二班", "s1", me, teacher);
        ClassCircles.post(teacher, "明天春游，请带好水杯");
        MainFramgentActivity main = openMain(new Intent());
        ClassCircleActivity.start(main, clazz.id, "s1", clazz.name, 0);
        ClassCircleActivity circle = Screens.next(main, ClassCircleActivity.class);
        String shown = Screens.text(circle);
        assertTrue(shown, shown.contains("三年级二班") && shown.contains("明天春游，请带好水杯") && shown.contains("李老师"));
    }
}
