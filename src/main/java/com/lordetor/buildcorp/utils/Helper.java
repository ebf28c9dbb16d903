/*
 * Builds thumbnail URLs for photos and videos by joining an ID or file URL with the login token's
 * value as query parameters; the token must be non-null.
 */
package com.lordetor.buildcorp.utils;

import com.lordetor.buildcorp.model.LoginToken;

public class Helper {
    public static String retrivePhotoThumb(String id, LoginToken token, int size, boolean isFullScale) {
        // The boolean and the size are appended as text, so the query reads, for example,
        // isFullScale=false&size=200.
        return "http://app.example/" + "/Api/Doc/File/DownloadFileThumPicture?isFullScale=" + isFullScale + "&size=" + size + "&id=" + id + "&token=" + token.getToken();
    }

    public static String retriveVideoThumb(String fileUrl, LoginToken token) {
        // fileUrl must already contain a query string, because the extra parameters start with
        // "&".
        return "http://app.example/" + fileUrl + "&isThumb=true&token=" + token.getToken();
    }

    public static String showVideoThumb(String id, LoginToken token) {
        return "http://app.example/Api/Doc/File/PreviewFileDownload?id=" + id + "&isThumb=true&token=" + token.getToken();
    }

}
