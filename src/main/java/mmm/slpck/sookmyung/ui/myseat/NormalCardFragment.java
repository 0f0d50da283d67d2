/*
 * Shows one current seat as a card built from the string values in its arguments bundle, with
 * buttons to check out, extend or cancel a reservation. onCreateView fills the texts, splits
 * contCnt into a use count and the remaining extensions, and picks which sections show from
 * reserveYn, issueGB and outYn. Each button opens a two-button dialog, and on confirm it reads
 * roomNo and seatNo from the arguments again and calls the hosting MySeatActivity. Check-out and
 * reservation cancel both end in requestReturnSeat.
 */
package mmm.slpck.sookmyung.ui.myseat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import mmm.slpck.sookmyung.R;
import mmm.slpck.sookmyung.ui.common.BaseFragment;
import mmm.slpck.sookmyung.ui.dialog.BaseDialog;
import mmm.slpck.sookmyung.ui.dialog.OnDialogEventListener;
import mmm.slpck.sookmyung.util.Utils;

public class NormalCardFragment extends BaseFragment implements View.OnClickListener {


    /**
     * The bundle must hold the keys read in onCreateView; reserveYn must be present, and outYn too
     * when reserveYn is not "Y", because both are compared with equals on the value itself.
     */
    public static Fragment newInstance(Bundle bundle) {
        NormalCardFragment f = new NormalCardFragment();
        f.setArguments(bundle);
        return f;
    }

    public NormalCardFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_normal_card, container, false);
        // Becomes true only when contCnt splits into at least two parts; otherwise the extension
        // rows are hidden below.
        boolean hasExtermsListCnt = false;

        TextView tvExpTime = (TextView) rootView.findViewById(R.id.tv_remain_time);
        TextView tvRoomName = (TextView) rootView.findViewById(R.id.tv_reading_room);
        TextView tvSeatNum = (TextView) rootView.findViewById(R.id.tv_seat_no);
        TextView tvUsingTime = (TextView) rootView.findViewById(R.id.tv_use_time);
        TextView tvSubtitle3 = (TextView) rootView.findViewById(R.id.tv_subtitle_3);
        TextView tvExtermsListCnt = (TextView) rootView.findViewById(R.id.tv_extension_cnt_1);
        TextView tvExtLimitNum = (TextView) rootView.findViewById(R.id.tv_extension_cnt_2);

        LinearLayout wrapper7 = (LinearLayout)rootView.findViewById(R.id.wrapper_7);
        LinearLayout wrapper5 = (LinearLayout)rootView.findViewById(R.id.wrapper_5);

        rootView.findViewById(R.id.btn_repayment).setOnClickListener(this); // 퇴실
        rootView.findViewById(R.id.btn_extension).setOnClickListener(this); // 연장
        rootView.findViewById(R.id.btn_reservation_cancel).setOnClickListener(this);


        Bundle bundle = getArguments();

        // 데이터 파싱
        String roomNo = bundle.getString("roomNo"); // 열람실 코드
        String roomNm = bundle.getString("roomNm"); // 열람실 명
        String seatNo = bundle.getString("seatNo"); // 좌석 번호
        String startTime = bundle.getString("startTm"); // 시작 시간
        String endTime = bundle.getString("endTm"); // 종료 시간
        String remTime = bundle.getString("remTm"); // 잔여 시간

        String contCnt = bundle.getString("contCnt"); // 연장 횟수
        String inLimitTime = bundle.getString("inLimitTm"); // 입장가능시간
        String outYN = bundle.getString("outYn"); // 입실 이력
        String status = bundle.getString("status"); // 입실 가능여부
        String location = bundle.getString("location"); // 위치 정보 구분

        String reserveYN = bundle.getString("reserveYn"); // 예약
        String reserveTime = bundle.getString("reserveTm"); // 예약
        String issueGB = bundle.getString("issueGB");
        Log.i("MyTag","reserveYN: "+reserveYN);
        // 텍스트뷰 설정
        // 독서실 이름
        tvRoomName.setText(roomNm);
        tvSeatNum.setText(String.format(getContext().getString(R.string.no_num), seatNo));
        tvUsingTime.setText(startTime + "~" + endTime);

        // 연장기능 분리
        if (!TextUtils.isEmpty(contCnt)) {
            // Example: "3 / 2" splits into "3 " and " 2"; spaces are removed only from the first
            // part, giving "3", while " 2" is passed as is into the extension_limit_num format.
            String[] content = contCnt.split("/");
            if (content.length >= 2) {
                hasExtermsListCnt = true;

                String roomCnt = content[0].replaceAll(" ", ""); // 열람실 이용횟수

                if (roomCnt != null) {

                    tvExtermsListCnt.setText(roomCnt);
                }

                String extLimitNum = content[1]; // 연장가능 남은횟수

                if (extLimitNum != null) {
                    tvExtLimitNum.setText(getString(R.string.extension_limit_num, extLimitNum));
                }

            }
        }

        // Without a parsed count, the subtitle and both count views are hidden rather than left
        // with their layout text.
        if(!hasExtermsListCnt) {
            tvSubtitle3.setVisibility(View.GONE);
            tvExtermsListCnt.setVisibility(View.GONE);
            tvExtLimitNum.setVisibility(View.GONE);
        }

        // For a reservation, the wrapper_5 section is shown and the time view holds reserveTm
        // unchanged.
        if (reserveYN.equals("Y")) {// 예약했을시
            wrapper7.setVisibility(View.GONE);
            wrapper5.setVisibility(View.VISIBLE);
            tvExpTime.setText(reserveTime);
        } else {// 예약 안한시
            // This runs after the hide above, so for issueGB "S" the extension views end up
            // visible whatever contCnt held, while any other value hides them.
            if ("S".equals(issueGB)) { //당일 좌석
                wrapper7.setVisibility(View.VISIBLE);
                wrapper5.setVisibility(View.GONE);
                tvSubtitle3.setVisibility(View.VISIBLE);
                tvExtermsListCnt.setVisibility(View.VISIBLE);
                tvExtLimitNum.setVisibility(View.VISIBLE);
            } else {//정기좌석
                wrapper7.setVisibility(View.GONE);
                wrapper5.setVisibility(View.GONE);
                tvSubtitle3.setVisibility(View.GONE);
                tvExtermsListCnt.setVisibility(View.GONE);
                tvExtLimitNum.setVisibility(View.GONE);

            }
            // With outYn "Y" the time view shows inLimitTm unchanged; otherwise remTm is formatted
            // by Utils.parsingStudyTime.
            if (outYN.equals("Y"))
            {
                tvExpTime.setText(inLimitTime);
            }
            else {
                tvExpTime.setText(Utils.parsingStudyTime(remTime));
            }

        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only the three buttons registered in onCreateView reach this switch, and each one only
        // opens a dialog; nothing is sent until the user confirms.
        switch (view.getId()) {
            case R.id.btn_repayment: { // 퇴실 버튼
                showTwoBtnDialog(R.string.would_you_repayment, new OnDialogEventListener() {
                    @Override
                    public void onDialogButtonClick(int tagId, int type, Object data) {
                        // 3: 확인 버튼
                        if(type == BaseDialog.BUTTON_CONFIRM) {
                            // The room and seat are read from the arguments when the user
                            // confirms, and nothing is sent if the fragment is hosted by any other
                            // activity.
                            if(getActivity() != null && getActivity() instanceof MySeatActivity) {
                                Bundle bundle = getArguments();
                                String roomNo = bundle.getString("roomNo");
                                String seatNo = bundle.getString("seatNo");

                                ((MySeatActivity) getActivity()).requestReturnSeat(roomNo, seatNo);
                            }
                        }
                    }
                });
            }

            break;
            case R.id.btn_extension: { // 연장 버튼
                showTwoBtnDialog(R.string.would_you_extension, new OnDialogEventListener() {
                    @Override
                    public void onDialogButtonClick(int tagId, int type, Object data) {
                        if(type == BaseDialog.BUTTON_CONFIRM) {
                            if(getActivity() != null && getActivity() instanceof MySeatActivity) {
                                Bundle bundle = getArguments();
                                String roomNo = bundle.getString("roomNo");
                                String seatNo = bundle.getString("seatNo");

                                ((MySeatActivity) getActivity()).requestContinuationSeat(roomNo, seatNo);
                            }
                        }
                    }
                });
            }

            break;

            // Cancelling a reservation sends the same requestReturnSeat call with the same values
            // as check-out; only the dialog text differs.
            case R.id.btn_reservation_cancel:
                showTwoBtnDialog(R.string.would_you_reservation_cancel_3, new OnDialogEventListener() {
                    @Override
                    public void onDialogButtonClick(int tagId, int type, Object data) {
                        if(type == BaseDialog.BUTTON_CONFIRM) {
                            if(getActivity() != null && getActivity() instanceof MySeatActivity) {
                                Bundle bundle = getArguments();
                                String roomNo = bundle.getString("roomNo");
                                String seatNo = bundle.getString("seatNo");

                                ((MySeatActivity) getActivity()).requestReturnSeat(roomNo, seatNo);
                            }
                        }
                    }
                });
                break;
        }
    }
}
