package com.valrador.meidou.home;

public class ProfileEditModel {
    private int rowCount;
    private int selectedIndex;
    private static String TAG = "UserApi";
    private String title;
    private String value;
    private String hint;
    private String subtitle;
    private String placeholder;
    private String privacy;
    private int minLength;
    private int maxLength;
    private Boolean editable;
    private String extra;
    private Boolean enabled;
    private String content;
    private String hintText;
    private int inputType;
    private int type;

   public void setSelectedIndex(int position)  {
       selectedIndex=position;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public ProfileEditModel(String value, int minLength, int type, int maxLength) {
        title = "null";
        this.value = "null";
        hint = "null";
        placeholder = "填写个人签名";
        privacy = "保密";
        subtitle = "null";
        this.minLength = 0;
        this.maxLength = 0;
        editable = false;
        enabled = false;
        content = "";

        this.value = value;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.type = type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }
    public void setValue(String value) {
         this.value =value;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String text) {
        this.subtitle = text;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setExtra(String selectedGenderDesc) {
        this.extra = selectedGenderDesc;
    }
    public Boolean isEnabled() {
        return enabled;
    }
    public void setInputType(int numberPad) {
        this.inputType = numberPad;
    }

    public void setHintText(String placeholder) {
         this.hintText = placeholder;
    }

    public int getInputType() {
        return inputType;
    }

    public String getHintText(){
        return hintText;
    }
    public void setContent(String value){
                 this.content = value;
    }


}
