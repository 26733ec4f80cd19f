/*
 * Shows two lists of components, errors and warnings, with a name line and a version line for each
 * entry. onCreate binds the views, parses the JSON text in the "componentInfo" intent extra into
 * both lists, then builds one row per entry. The refresh button asks HotInstallManager for fresh
 * JSON, and both lists and their rows are rebuilt on the UI thread. The other button closes the
 * screen.
 */
package com.peldelia.mobile.client.reactandroid.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peldelia.mobile.client.reactandroid.manager.HotInstallManager;
import com.peldelia.mobile.client.resourcemanager.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ComponentInfoActivity extends Activity {
    /**
     * Containers that addItem fills: rows for errors, rows for warnings, and the outer layout that
     * is invalidated after a refresh.
     */
    private LinearLayout error_ll_parent, warn_ll_parent, root_ll;

    /**
     * Name/version maps parsed from the "error" array; after initData this is never null, because
     * getDataFromJsonArray returns an empty list for a missing array.
     */
    private ArrayList<Map<String, String>> errorArrayList = null;
    private ArrayList<Map<String, String>> warnArrayList = null;
    private Button buttonFresh, buttonSure;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.jaeger.library.StatusBarUtil.setTranslucent(this);
        // The layout is resolved by name through ResourceUtils rather than through a compiled R
        // constant.
        this.setContentView(ResourceUtils.getLayoutId(this, "activity_component_info"));
        // Order matters here: setAllView reads both the bound views and the parsed lists, so
        // initView and initData must run first.
        initView();
        initData();

        setAllView();

    }

    /**
     * Appends one vertical row to sourceLayout holding two white 18sp lines, "name:<name>" and
     * "version:<version>"; a null value shows as "null", since StringBuilder.append writes it that
     * way. Each row has a 5-pixel margin above and below.
     */
    private void addItem(LinearLayout sourceLayout, String name, String version) {
        LinearLayout child_ll = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 5, 0, 5);
        child_ll.setLayoutParams(params);
        child_ll.setOrientation(LinearLayout.VERTICAL);

        // One params object is shared by both TextViews, and each gets weight 1.
        LinearLayout.LayoutParams textViewParmas = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f);

        TextView nameTv = new TextView(this);
        nameTv.setLayoutParams(textViewParmas);
        nameTv.setTextColor(Color.parseColor("#ffffff"));
        nameTv.setTextSize(18.0f);

        StringBuilder nameStr = new StringBuilder("name:");
        nameStr.append(name);

        nameTv.setText(nameStr.toString());


        TextView verTv = new TextView(this);
        verTv.setLayoutParams(textViewParmas);
        verTv.setTextColor(Color.parseColor("#ffffff"));
        verTv.setTextSize(18.0f);

        StringBuilder verStr = new StringBuilder("version:");
        verStr.append(version);

        verTv.setText(verStr.toString());

        child_ll.addView(nameTv);
        child_ll.addView(verTv);

        sourceLayout.addView(child_ll);
    }

    /**
     * Turns each element of the array into a map with "name" and "version" keys, keeping array
     * order; a missing key stores null. Example: [{"name":"a","version":"1.0"}] gives one map
     * {name=a, version=1.0}. A null or empty array gives an empty list, never null.
     */
    private ArrayList<Map<String, String>> getDataFromJsonArray(JSONArray jsonArr) {
        ArrayList<Map<String, String>> tempList = new ArrayList<Map<String, String>>();
        if (null != jsonArr && jsonArr.size() > 0) {
            for (int i = 0; i < jsonArr.size(); i++) {
                String name = jsonArr.getJSONObject(i).getString("name");
                String version = jsonArr.getJSONObject(i).getString("version");
                Map<String, String> jsonMap = new HashMap<String, String>();
                jsonMap.put("name", name);
                jsonMap.put("version", version);
                tempList.add(jsonMap);
            }
        }
        return tempList;
    }

    private void initData() {
        // The extra is read as a JSON object with "error" and "warn" arrays; if either array is
        // absent, its list is empty.
        String componentInfo = getIntent().getStringExtra("componentInfo");
        JSONObject componentInfoJson = JSONObject.parseObject(componentInfo);
        JSONArray errorArr = componentInfoJson.getJSONArray("error");
        JSONArray warnArr = componentInfoJson.getJSONArray("warn");
        errorArrayList = getDataFromJsonArray(errorArr);
        warnArrayList = getDataFromJsonArray(warnArr);
    }

    /**
     * Fetches current component info through HotInstallManager and rebuilds the screen on success.
     * All view work is posted with runOnUiThread because the callback may arrive off the main
     * thread.
     */
    private void refreshView() {
        HotInstallManager.getComponentInfo(this, new HotInstallManager.IGetComponentInfoCallback() {
            @Override
            public void onGetSuccess(String param) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Old rows must be removed first because setAllView only appends; without
                        // this step every entry would appear twice after a refresh.
                        error_ll_parent.removeAllViews();
                        error_ll_parent.invalidate();
                        warn_ll_parent.removeAllViews();
                        warn_ll_parent.invalidate();
                        errorArrayList.clear();
                        warnArrayList.clear();
                        JSONObject componentInfoJson = JSONObject.parseObject(param);
                        JSONArray errorArr = componentInfoJson.getJSONArray("error");
                        JSONArray warnArr = componentInfoJson.getJSONArray("warn");
                        // Both lists are replaced with freshly parsed ones, so the list contents
                        // and the rows built from them stay in step.
                        errorArrayList = getDataFromJsonArray(errorArr);
                        warnArrayList = getDataFromJsonArray(warnArr);
                        setAllView();
                        root_ll.invalidate();
                    }
                });
            }
        });
    }

    /**
     * Adds one row per entry in list order, errors into error_ll_parent and warnings into
     * warn_ll_parent. It never removes existing rows, so a rebuild has to clear the containers
     * first.
     */
    private void setAllView() {
        if (errorArrayList.size() > 0) {
            for (int i = 0; i < errorArrayList.size(); i++) {
                Map<String, String> map = errorArrayList.get(i);
                addItem(error_ll_parent, map.get("name"), map.get("version"));
            }
        }
        if (warnArrayList.size() > 0) {
            for (int i = 0; i < warnArrayList.size(); i++) {
                Map<String, String> map = warnArrayList.get(i);
                addItem(warn_ll_parent, map.get("name"), map.get("version"));
            }
        }
    }

    /**
     * Binds the views by resource name and wires the buttons: component_fresh calls refreshView
     * and component_sure finishes this activity.
     */
    void initView() {
        error_ll_parent = (LinearLayout) findViewById(ResourceUtils.getId(this, "error_ll_parent"));
        warn_ll_parent = (LinearLayout) findViewById(ResourceUtils.getId(this, "warn_ll_parent"));
        root_ll = (LinearLayout) findViewById(ResourceUtils.getId(this, "root_ll"));
        buttonFresh = (Button) findViewById(ResourceUtils.getId(this, "component_fresh"));
        buttonSure = (Button) findViewById(ResourceUtils.getId(this, "component_sure"));
        buttonFresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshView();
            }
        });

        buttonSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComponentInfoActivity.this.finish();
            }
        });
    }
}
