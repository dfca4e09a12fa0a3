package cn.brilelix.partybuild.activity.base;

import org.androidannotations.annotations.EActivity;

/**
 * 无标题栏的全屏界面（图片、视频预览）
 */
@EActivity
public abstract class BaseThemeActivity extends BaseActivity {
}
