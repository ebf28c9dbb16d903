/*
 * Builds a three-level expandable tree from a JSON file bundled in the app's assets, choosing the
 * title and the file from the code string passed in the intent. open() stores the code under the
 * "code" extra. onCreate reads it back, sets the title and calls initData. initData parses the
 * file with Gson into JsonRootBean roots, turns each root, each of its DataBean entries and each
 * of their DataSubBean entries into nested TreeNodes, and adds the resulting AndroidTreeView to
 * the injected container.
 */
package com.lordetor.buildcorp.module.statics.sub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.module.statics.adapter.IconTreeItemHolder;
import com.lordetor.buildcorp.module.statics.model.DataBean;
import com.lordetor.buildcorp.module.statics.model.DataSubBean;
import com.lordetor.buildcorp.module.statics.model.JsonRootBean;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.utils.AssetUtil;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_static_level3)
public class StaticLevel3Activity extends BaseActivity
{
    @ViewInject(R.id.container)
    ViewGroup containerView;

    private String mCode;

    /**
     * The extra key "code" must match the key that onCreate reads back.
     */
    public static void open(Activity context, String code)
    {
        Intent intent = new Intent(context, StaticLevel3Activity.class);
        intent.putExtra("code", code);

        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAsBack();

        mCode = getIntent().getStringExtra("code");
        // Each comparison calls equals on the literal, so a null or unknown code matches no branch
        // and no tree is built. The second and third codes load the same file, and both also get
        // the project icon in initData, so they differ only in the title.
        if ("anquanjihua".equals(mCode)) {
            setTitle("安全计划");
            initData("json/an_quan_ji_hua.json");
        } else if ("dudaojiancha".equals(mCode)) {
            setTitle("督导检查");
            initData("json/du_dao_jian_cha&an_quan_kao_he.json");
        } else if ("anquankaohe".equals(mCode)) {
            setTitle("安全考核");
            initData("json/du_dao_jian_cha&an_quan_kao_he.json");
        }
    }

    /**
     * Expects a JSON array of roots, each holding a data list whose entries hold their own data
     * list. mCode must already be set, because the icon choice below reads it.
     */
    private void initData(String fileName) {
        String json = AssetUtil.getJson(fileName, this);
        List<JsonRootBean> rootBeanList = new Gson().fromJson(json, new TypeToken<List<JsonRootBean>>() {}.getType());

        TreeNode root = TreeNode.root();
        for (JsonRootBean rootBean : rootBeanList) {
            // Top-level nodes use the tag drawable, an empty icon URL and an empty fourth field.
            TreeNode jidu = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.drawable.icon_static_tag, "", rootBean.getQuarter(), ""));
            for (DataBean dataBean : rootBean.getData()) {
                // 督导检查和安全考核显示项目图标
                int icon = -1;
                if (TextUtils.equals(mCode, "dudaojiancha")
                    || TextUtils.equals(mCode, "anquankaohe")) {
                    icon = R.drawable.icon_xiangmu;
                }
                String iconUrl = "";
                // TextUtils.isEmpty is true for both null and "", so entries without an icon path
                // keep an empty URL instead of getting a bare server prefix.
                if (!TextUtils.isEmpty(dataBean.getIconUrl())) {
                    iconUrl = "http://app-server.example/" + dataBean.getIconUrl();
                }

                TreeNode yue = new TreeNode(new IconTreeItemHolder.IconTreeItem(icon, iconUrl, dataBean.getMonth(), ""));
                for (DataSubBean subBean : dataBean.getData()) {
                    // Leaf nodes carry the entry's name and time and pass -1 as the icon.
                    TreeNode day = new TreeNode(new IconTreeItemHolder.IconTreeItem(-1, "", subBean.getName(), subBean.getTime()));
                    yue.addChild(day);
                }
                jidu.addChildren(yue);
            }
            root.addChild(jidu);
        }

        // The style and the default view holder are set before getView, so every node is rendered
        // by IconTreeItemHolder.
        AndroidTreeView treeView = new AndroidTreeView(this, root);
        treeView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
        treeView.setDefaultViewHolder(IconTreeItemHolder.class);
        containerView.addView(treeView.getView());
    }
}
