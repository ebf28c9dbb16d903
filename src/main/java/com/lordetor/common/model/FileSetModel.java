/*
 * Groups file settings for upload, download and preview into three nested holders, reached through
 * getters and setters on the outer object. Nothing is validated or computed. Each nested holder
 * stays null until set, so callers must check getUpload, getDownload and getPreview before use.
 * Several String getters return an empty string in place of null. The size and count getters
 * return stored values unchanged.
 */
package com.lordetor.common.model;

public class FileSetModel
{

    /**
     * Each field has the same name as its type; Java keeps type names and variable names apart, so
     * a bare Upload inside the methods below means this field.
     */
    private Upload Upload;
    private Download Download;
    private Preview Preview;

    public Upload getUpload()
    {
        return Upload;
    }

    public void setUpload(Upload Upload)
    {
        this.Upload = Upload;
    }

    public Download getDownload()
    {
        return Download;
    }

    public void setDownload(Download Download)
    {
        this.Download = Download;
    }

    public Preview getPreview()
    {
        return Preview;
    }

    public void setPreview(Preview Preview)
    {
        this.Preview = Preview;
    }

    /**
     * Size and count are primitive ints, so an Upload whose values were never set reads 0 for
     * both, never null.
     */
    public static class Upload
    {

        private int            fileSize;
        private int            fileCount;
        private FileExt        fileExt;

        public int getFileSize()
        {
            return fileSize;
        }

        public void setFileSize(int fileSize)
        {
            this.fileSize = fileSize;
        }

        public int getFileCount()
        {
            return fileCount;
        }

        public void setFileCount(int fileCount)
        {
            this.fileCount = fileCount;
        }

        public FileExt getFileExt()
        {
            return fileExt;
        }

        public void setFileExt(FileExt fileExt)
        {
            this.fileExt = fileExt;
        }

        /**
         * Four extension strings; every getter here maps a null field to an empty string, so
         * callers never get null from these getters.
         */
        public static class FileExt
        {

            private String image;
            private String office;
            private String packageX;
            private String otherExt;

            public String getImage()
            {
                return image == null ? "" : image;
            }

            public void setImage(String image)
            {
                this.image = image;
            }

            public String getOffice()
            {
                return office == null ? "" : office;
            }

            public void setOffice(String office)
            {
                this.office = office;
            }

            public String getPackageX()
            {
                return packageX == null ? "" : packageX;
            }

            public void setPackageX(String packageX)
            {
                this.packageX = packageX;
            }

            public String getOtherExt()
            {
                return otherExt == null ? "" : otherExt;
            }

            public void setOtherExt(String otherExt)
            {
                this.otherExt = otherExt;
            }
        }
    }

    /**
     * Every value is kept as a String. Only getFileExt swaps null for an empty string; the size
     * and count getters return null when the value was never set.
     */
    public static class Download
    {

        private String  fileSize;
        private String   fileExt;
        private String batchFileCount;
        private String archiveFileSize;
        private String archiveFileCount;

        public String getFileSize()
        {
            return fileSize;
        }

        public void setFileSize(String fileSize)
        {
            this.fileSize = fileSize;
        }

        public String getFileExt()
        {
            return fileExt == null ? "" : fileExt;
        }

        public void setFileExt(String fileExt)
        {
            this.fileExt = fileExt;
        }

        public String getBatchFileCount()
        {
            return batchFileCount;
        }

        public void setBatchFileCount(String batchFileCount)
        {
            this.batchFileCount = batchFileCount;
        }

        public String getArchiveFileSize()
        {
            return archiveFileSize;
        }

        public void setArchiveFileSize(String archiveFileSize)
        {
            this.archiveFileSize = archiveFileSize;
        }

        public String getArchiveFileCount()
        {
            return archiveFileCount;
        }

        public void setArchiveFileCount(String archiveFileCount)
        {
            this.archiveFileCount = archiveFileCount;
        }
    }

    /**
     * FileSize is a boxed Integer, so getFileSize returns null when unset, and unboxing that into
     * an int would throw NullPointerException. getFileExt returns an empty string for a null
     * FileExt.
     */
    public static class Preview
    {

        private Integer FileSize;
        private String  FileExt;

        public Integer getFileSize()
        {
            return FileSize;
        }

        public void setFileSize(Integer fileSize)
        {
            this.FileSize = fileSize;
        }

        public String getFileExt()
        {
            return FileExt==null?"":FileExt;
        }

        public void setFileExt(String fileExt)
        {
            this.FileExt = fileExt;
        }
    }
}
