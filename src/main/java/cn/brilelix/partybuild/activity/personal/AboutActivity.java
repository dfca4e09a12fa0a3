/*
 * Builds a static about screen: it sets the toolbar title, renders the about_us_desc resource as
 * HTML in a scrollable TextView, and appends the installed version name to the version label.
 */
package cn.brilelix.partybuild.activity.personal;

import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.libs.update.VersionCodeHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about)
public class AboutActivity extends ToolBarBaseActivity {

    @ViewById(R.id.info)
    TextView info;

    @ViewById
    TextView version;

    @AfterViews
    void setView(){
        setBarTitle("关于我们",17);

        // This movement method lets the TextView scroll its own long text without a surrounding
        // ScrollView.
        info.setMovementMethod(ScrollingMovementMethod.getInstance());
        info.setText(Html.fromHtml(getString(R.string.about_us_desc)));

        //版本号
        version.setText(getString(R.string.version) + VersionCodeHelper.getInstance().getCurrentVersionName(this));
    }
}
