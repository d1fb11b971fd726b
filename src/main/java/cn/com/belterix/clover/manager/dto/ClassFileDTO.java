package cn.com.belterix.clover.manager.dto;

import java.util.Map;

/**
 * 一次文件上传：上传地址、本地文件与随文件提交的参数
 */
public class ClassFileDTO {
    private String id;
    private int modelId;
    private int fileType;
    private long uid;
    private long size;
    private String url;
    private String filePath;
    private String action;
    private String resName;
    private String suffix;
    private Map<String, Object> paramas;

    public void setId(String id) {
        this.id = id;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public Map<String, Object> getParamas() {
        return paramas;
    }

    public void setParamas(Map<String, Object> paramas) {
        this.paramas = paramas;
    }
}
