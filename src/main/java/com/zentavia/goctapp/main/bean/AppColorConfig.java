/*
 * Holds an app colour configuration as a plain data object: an outer envelope with a numeric code,
 * a message and one nested DataBean, where DataBean carries a config id and name plus a set of
 * colour values, all as strings. Nothing here parses, validates or converts the colour strings.
 * Every accessor reads or writes its field unchanged, so any format check has to happen wherever
 * the values are applied.
 */
package com.zentavia.goctapp.main.bean;

/**
 * The envelope fields are public and only data has a setter, so code and msg are read and written
 * directly; data stays null until something assigns it.
 */
public class AppColorConfig {

    public int code;
    public DataBean data;
    public String msg;

    /**
     * Stores the given reference as is, so later changes made to the same DataBean object show
     * through this envelope, and passing null clears it.
     */
    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Static nested class, so a DataBean can be created and held without any enclosing
     * AppColorConfig instance.
     */
    public static class DataBean {

        private String classifyBgColor;
        private String classifyFontColor;
        private String configName;
        private String funAreaBtnBgColor;
        private String funAreaBtnColor;
        /**
         * funAreaButColor and funAreaBtnColor are two separate fields with their own accessors;
         * setting one leaves the other unchanged.
         */
        private String funAreaButColor;
        private String funAreaColor;
        private String horizontalLineColor;
        /**
         * The id is kept as a String, not a number, and is returned exactly as stored.
         */
        private String id;
        private String selectedColor;
        private String statusBrColor;
        private String unselectedColor;

        /**
         * Returns null when the value was never set; the same holds for every getter in this
         * class.
         */
        public String getFunAreaButColor() {
            return funAreaButColor;
        }

        public void setFunAreaButColor(String funAreaButColor) {
            this.funAreaButColor = funAreaButColor;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getConfigName() {
            return configName;
        }

        public void setConfigName(String configName) {
            this.configName = configName;
        }

        public String getStatusBrColor() {
            return statusBrColor;
        }

        public void setStatusBrColor(String statusBrColor) {
            this.statusBrColor = statusBrColor;
        }

        public String getFunAreaColor() {
            return funAreaColor;
        }

        public void setFunAreaColor(String funAreaColor) {
            this.funAreaColor = funAreaColor;
        }

        public String getHorizontalLineColor() {
            return horizontalLineColor;
        }

        public void setHorizontalLineColor(String horizontalLineColor) {
            this.horizontalLineColor = horizontalLineColor;
        }

        public String getSelectedColor() {
            return selectedColor;
        }

        public void setSelectedColor(String selectedColor) {
            this.selectedColor = selectedColor;
        }

        public String getUnselectedColor() {
            return unselectedColor;
        }

        public void setUnselectedColor(String unselectedColor) {
            this.unselectedColor = unselectedColor;
        }

        public String getFunAreaBtnColor() {
            return funAreaBtnColor;
        }

        public void setFunAreaBtnColor(String funAreaBtnColor) {
            this.funAreaBtnColor = funAreaBtnColor;
        }

        public String getFunAreaBtnBgColor() {
            return funAreaBtnBgColor;
        }

        public void setFunAreaBtnBgColor(String funAreaBtnBgColor) {
            this.funAreaBtnBgColor = funAreaBtnBgColor;
        }

        public String getClassifyBgColor() {
            return classifyBgColor;
        }

        public void setClassifyBgColor(String classifyBgColor) {
            this.classifyBgColor = classifyBgColor;
        }

        public String getClassifyFontColor() {
            return classifyFontColor;
        }

        public void setClassifyFontColor(String classifyFontColor) {
            this.classifyFontColor = classifyFontColor;
        }
    }
}
