/*
 * Carries a response whose only content of its own is a list of Item rows, each holding three
 * String fields set through plain setters.
 */
package mmm.slpck.sookmyung.data;

import java.util.ArrayList;
import java.util.List;

public class AppSettingData extends ResultData {


    /**
     * Starts empty and has no setter; getList returns this same list, so anything added through it
     * changes this object.
     */
    private List<Item> list = new ArrayList<>();

    public List<Item> getList() {
        return list;
    }

    /**
     * One row, whose fields each stay null until their setter runs.
     */
    public static class Item extends ResultItem {
        private String pushID;
        private String pushName;
        private String pushUse;

        public String getPushID() {
            return pushID;
        }

        public void setPushID(String pushID) {
            this.pushID = pushID;
        }

        public String getPushName() {
            return pushName;
        }

        public void setPushName(String pushName) {
            this.pushName = pushName;
        }

        public String getPushUse() {
            return pushUse;
        }

        public void setPushUse(String pushUse) {
            this.pushUse = pushUse;
        }
    }
}
