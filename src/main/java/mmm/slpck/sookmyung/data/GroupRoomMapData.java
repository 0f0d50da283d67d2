/*
 * Nests lists two levels deep: timeList holds TimeList rows, each with a timePeriod String and its
 * own list of TimeInfo entries, while dateList holds DateInfo entries. selectDay and roomName are
 * single Strings kept beside the lists.
 */
package mmm.slpck.sookmyung.data;

import java.util.ArrayList;
import java.util.List;

public class GroupRoomMapData extends ResultData {

    private String selectDay;
    private String roomName;
    /**
     * Both lists start empty and have no setters; their getters return the live lists.
     */
    private List<TimeList> timeList = new ArrayList<>();
    private List<DateInfo> dateList = new ArrayList<>();

    public String getSelectDay() {
        return selectDay;
    }

    public void setSelectDay(String selectDay) {
        this.selectDay = selectDay;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public List<TimeList> getTimeList() {
        return timeList;
    }

    public List<DateInfo> getDateList() {
        return dateList;
    }

    /**
     * Extends ResultItem, unlike TimeInfo and DateInfo, which are plain classes.
     */
    public static class TimeList extends ResultItem {
        private String timePeriod;
        /**
         * Each TimeList gets its own inner list when it is created, so adding a TimeInfo to one
         * row never shows up in another.
         */
        private List<TimeInfo> timeInfoList = new ArrayList<>();

        public String getTimePeriod() {
            return timePeriod;
        }

        public void setTimePeriod(String timePeriod) {
            this.timePeriod = timePeriod;
        }

        public List<TimeInfo> getTimeInfoList() {
            return timeInfoList;
        }
    }

    /**
     * One entry within a row; its String fields stay null until set.
     */
    public static class TimeInfo {
        private String timeRoomNo;
        private String timeStatus;

        public String getTimeRoomNo() {
            return timeRoomNo;
        }

        public void setTimeRoomNo(String timeRoomNo) {
            this.timeRoomNo = timeRoomNo;
        }

        public String getTimeStatus() {
            return timeStatus;
        }

        public void setTimeStatus(String timeStatus) {
            this.timeStatus = timeStatus;
        }
    }

    /**
     * A date and its weekday as two separate Strings; nothing links one to the other, so they can
     * disagree if they are set inconsistently.
     */
    public static class DateInfo {
        private String date;
        private String weekday;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getWeekday() {
            return weekday;
        }

        public void setWeekday(String weekday) {
            this.weekday = weekday;
        }
    }
}
