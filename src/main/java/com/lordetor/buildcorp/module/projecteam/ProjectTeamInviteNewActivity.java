/*
 * Asks the server for an invitation to the current enterprise, either to one department or, when
 * the department has no id, to the whole enterprise. It then shows the invitation's text, its link
 * as a QR code and how long it stays valid. The reply is kept in info, which copy needs: before
 * the reply arrives, copy does nothing. qrCode turns the link into a bitmap and returns null when
 * encoding fails.
 */
package com.lordetor.buildcorp.module.projecteam;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lordetor.buildcorp.R;
import com.lordetor.buildcorp.model.member.InviteInfoModel;
import com.lordetor.buildcorp.model.member.Member;
import com.lordetor.buildcorp.net.BuildCorpApiCaller;
import com.lordetor.buildcorp.utils.TokenUtil;
import com.lordetor.buildcorp.utils.UrlUtil;
import com.lordetor.common.base.BaseActivity;
import com.lordetor.common.net.ApiCallback;
import com.lordetor.common.net.ReponseModel;
import com.lordetor.common.utils.ClipboardHelper;
import com.lordetor.common.utils.ToastUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Invites people to the enterprise or to one department (extra "data": the department; a Member
 * without an Id stands for the whole enterprise). The server makes the invitation: its link shows
 * as a QR code, with its text and how long it stays valid, and the invitation can be copied.
 */
@ContentView(R.layout.act_project_team_invite_new)
public class ProjectTeamInviteNewActivity extends BaseActivity {

    /**
     * Sent as DepartId in place of an empty department id.
     */
    private static final String ALL_DEPARTS = "00000000-0000-0000-0000-000000000000";
    /**
     * The side of the code in pixels: 400 × 400 gives 160000 pixels, about 640 KB at 4 bytes each
     * in ARGB_8888.
     */
    private static final int QR_SIZE = 400;

    @ViewInject(R.id.act_invite_content)
    private TextView txtContent;
    @ViewInject(R.id.act_invite_qrcode)
    private ImageView imgQRCode;
    @ViewInject(R.id.act_invite_valid)
    private TextView txtValid;

    private InviteInfoModel info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAsBack();
        setTitle("邀请成员");
        Member member = (Member) getIntent().getSerializableExtra("data");
        // The "data" extra is required; getId may be empty, and getInviteInfo handles that case.
        getInviteInfo(member.getId());
    }

    private void getInviteInfo(String departId) {
        Map<String, Object> args = new HashMap<>();
        // The enterprise id is read from the token store under "eid".
        args.put("PrjId", TokenUtil.getKey("eid"));
        args.put("DepartId", TextUtils.isEmpty(departId) ? ALL_DEPARTS : departId);
        new BuildCorpApiCaller(UrlUtil.ProjectInfo.GetInviteInfo, new TypeToken<ReponseModel<InviteInfoModel>>() {
        }.getType()).call(args, new ApiCallback<InviteInfoModel>() {
            @Override
            public void onSuccess(InviteInfoModel data) {
                // Kept for copy; the copy button stays silent until this is set.
                info = data;
                txtContent.setText(data.getContent());
                // If qrCode returns null, the image view is simply left without a picture.
                imgQRCode.setImageBitmap(qrCode(data.getUri()));
                // The invite_valid string takes the end time first and then the remaining minutes.
                txtValid.setText(getString(R.string.invite_valid, data.getEndTime(), data.getResidueMinute()));
            }
        });
    }

    /** The text as a black-on-white QR code, or null if it can't be one (no link). */
    private static Bitmap qrCode(String text) {
        try {
            // The UTF-8 hint lets text outside ASCII be encoded correctly.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    // The matrix is read as column x, row y, and stored row by row: for example,
                    // (3, 2) goes to index 2 × 400 + 3 = 803.
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
    }

    @Event(R.id.act_invite_copy)
    private void copy(View view) {
        if (info != null) {
            // Copies the text and the link on separate lines, with an empty clip label.
            ClipboardHelper.getInstance(this).copyText("", info.getContent() + "\n" + info.getUri());
            ToastUtil.info("复制成功");
        }
    }
}
