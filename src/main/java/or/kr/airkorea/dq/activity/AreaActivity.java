/*
 * Lets the user pick a location in one of two ways and stores the choice in AreaPreferences before
 * finishing with result 100. The first way is to drill through three tapped lists: province, then
 * sigungu, then dong. The second is to take one device location fix. Province names come from a
 * fixed array. The lower two levels come from downloading and SAX-parsing the server's address XML
 * on a background task, keeping only records that match the current selections. The level field
 * decides how onClick reads a tapped tag and what the task's onPostExecute builds, and a location
 * lookup races a 15-second timeout message that shows an error instead.
 */
package or.kr.airkorea.dq.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import or.kr.airkorea.dq.R;
import or.kr.airkorea.dq.model.Coordinates;
import app.core.common.util.AreaPreferences;
import app.bridge.data.StringPair;
import app.helper.LoadingDialog;
import android.support.v4.content.ContextCompat;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One OnClickListener serves the fixed buttons by view id and every list entry by its String tag.
 */
public class AreaActivity extends Activity implements View.OnClickListener
{
    //상단 영역
    private ImageView backButton;
    private ImageView homeButton;
    private TextView  titleText;

    //GPS 버튼
    private ImageView gpsButton;
    private TextView cancelButton;

    //일반 영역 선택
    private TextView selectLabel;

    /**
     * Three columns; list entries are dealt into them in turn, so entry 0 goes to the first, 1 to
     * the second, 2 to the third and 3 back to the first.
     */
    private LinearLayout area1Layout;
    private LinearLayout area2Layout;
    private LinearLayout area3Layout;

    //메세지 핸들러
    Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            showLocationError();

            return false;
        }
    });

    //시도 리스트
    private String[] provinceNames = {
            "서울특별시",
            "인천광역시",
            "대전광역시",
            "대구광역시",
            "광주광역시",
            "울산광역시",
            "부산광역시",
            "세종특별자치시",
            "경기도",
            "강원도",
            "충청북도",
            "충청남도",
            "전라북도",
            "전라남도",
            "경상북도",
            "경상남도",
            "제주특별자치도"
    };

    /**
     * 1 shows provinces, 2 the sigungu of selectedSido, 3 the dong of selectedSido and
     * selectedSigungu; onClick and LoadAreaTask both branch on it.
     */
    private int level = 1;
    private String selectedSido = "";
    private String selectedSigungu = "";
    private String selectedDong = "";
    /**
     * Set by selectSido and selectSigungu before a fetch: loadedLevel 0 makes fetchAreaXml clear
     * both name lists, while loadedLevel 1 with loadedSubLevel 0 clears only the dong list.
     */
    private int loadedLevel = 0;
    private int loadedSubLevel = 0;
    private List<String> cityNames = new ArrayList<>();
    /**
     * fetchAreaXml puts a placeholder at index 0 before parsing; the level-3 list starts at index
     * 1 so it is never shown.
     */
    private List<String> dongNames = new ArrayList<>();
    /**
     * Application context, used to build AreaPreferences for the server URL and the saved
     * selection.
     */
    private Context appContext;
    /**
     * Keyed by sido, sigungu and dong joined with no separator; filled while parsing level 3 and
     * read by SaveAreaTask with the same joined key. Entries from earlier fetches are kept.
     */
    private Map<String, Coordinates> coordinateCache = new HashMap<>();

    protected LoadingDialog loadingIndicator = new LoadingDialog();
    protected LoadingDialog locationIndicator = new LoadingDialog();

    /**
     * Non-null from startLocationLookup until showLocationError clears it; onResume uses it to
     * tell whether a lookup was running.
     */
    private GpsListener locationListener = null;

    //-------------------------------------------------------------------------------
    // 주소 목록 조회
    //-------------------------------------------------------------------------------
    private void fetchAreaList()
    {
        // Dismissed in LoadAreaTask.onPostExecute, which still runs after a caught I/O or parse
        // error because fetchAreaXml returns normally on those.
        loadingIndicator.show(AreaActivity.this);

        LoadAreaTask loadAreaTask = new LoadAreaTask();
        loadAreaTask.execute();
    }

    private class LoadAreaTask extends AsyncTask<Void, String, Integer>
    {
        @Override
        protected Integer doInBackground(Void... params)
        {
            // Runs off the UI thread and only fills cityNames or dongNames; the views are built
            // afterwards in onPostExecute on the UI thread.
            fetchAreaXml();
            return 1;
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Integer integer)
        {
            super.onPostExecute(integer);

            loadingIndicator.setProgress(0);
            loadingIndicator.dismiss();

            View _view;
            TextView _textView;

            if(level == 2)
            {
                //중복 제거
                TreeSet<String> treeSet = new TreeSet<>(cityNames);
                cityNames = new ArrayList<>(treeSet);

                //리스트 구성
                for (int i = 0; i < cityNames.size(); i++) {

                    //공통 레이아웃에 시군구 이름 셋팅
                    _view = getLayoutInflater().inflate(R.layout.include_area_text, null);
                    _textView = (TextView) _view.findViewById(R.id.area_item);
                    _textView.setText(cityNames.get(i));

                    //나중에 리스너에서 처리하기 위해 이름을 태그로 넣어준다
                    _textView.setTag(cityNames.get(i));

                    //클릭 리스너 셋팅
                    _textView.setOnClickListener(AreaActivity.this);

                    //3 레이아운에 번갈아가며 붙여준다
                    LinearLayout _layout = null;
                    // Maps i to a column through (i+1)%3: i=0 gives 1 and the first column, i=1
                    // gives 2 and the second, i=2 gives 0 and the third.
                    if(((i+1)%3) == 0) _layout = area3Layout;
                    else if(((i+1)%3) == 1) _layout = area1Layout;
                    else _layout = area2Layout;

                    _layout.addView(_view);

                }
            }
            else if(level == 3)
            {
                //리스트 구성
                for (int i = 1; i < dongNames.size(); i++) {

                    //공통 레이아웃에 동 이름 셋팅
                    _view = getLayoutInflater().inflate(R.layout.include_area_text, null);
                    _textView = (TextView) _view.findViewById(R.id.area_item);
                    _textView.setText(dongNames.get(i));

                    //나중에 리스너에서 처리하기 위해 이름을 태그로 넣어준다
                    _textView.setTag(dongNames.get(i));

                    //클릭 리스너 셋팅
                    _textView.setOnClickListener(AreaActivity.this);

                    //3 레이아운에 번갈아가며 붙여준다
                    LinearLayout _layout = null;
                    // Because i starts at 1, i%3 here lines up with (i+1)%3 above: the first shown
                    // dong (i=1) goes to the first column, i=3 to the third.
                    if(((i)%3) == 0) _layout = area3Layout;
                    else if(((i)%3) == 1) _layout = area1Layout;
                    else _layout = area2Layout;

                    _layout.addView(_view);

                }
            }
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            //레이아운 리스트 삭제
            area1Layout.removeAllViews();
            area2Layout.removeAllViews();
            area3Layout.removeAllViews();
        }
    }

    private void fetchAreaXml()
    {
        // selectSido sets loadedLevel 0, so both lists start empty; selectSigungu sets loadedLevel
        // 1 and loadedSubLevel 0, so the sigungu names stay and only the dong list is reset.
        if(loadedLevel == 0) {
            cityNames.clear();
            dongNames.clear();
            //첫번째로 전체 추가
            dongNames.add("전체");
        }
        else if(loadedSubLevel == 0) {
            //첫번째로 전체 추가
            dongNames.clear();
            dongNames.add("전체");
        }

        // Any setup failure below prints a message and returns with the lists just as reset above,
        // which the task then shows.
        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();

        SAXParser saxParser = null;
        try {
            saxParser = saxParserFactory.newSAXParser();
        } catch (ParserConfigurationException e) {
            System.out.println("ParserConfigurationException");
            return;
        } catch (SAXException e) {
            System.out.println("SAXException");
            return;
        }

        XMLReader xmlReader = null;
        try {
            xmlReader = saxParser.getXMLReader();
        } catch (SAXException e) {
            System.out.println("SAXException");
            return;
        }

        xmlReader.setContentHandler(new AreaXmlHandler());

        //외부 엔티티는 읽지 않고 빈 내용으로 대체한다
        xmlReader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });

        HttpURLConnection urlConnection = null;
        BufferedReader bufferedReader = null;

        try {
            StringBuilder _stringBuilder = new StringBuilder();  // 문자열을 담기 위한 객체
            String _line; // 문자열 하나씩 담기위한 변수

            try {
                // Downloads the whole address list on every fetch; filtering by the selected names
                // happens only while parsing.
                URL url = new URL(new AreaPreferences(appContext).getServerUrl() + "/api_new/address.jsp");

                urlConnection = (HttpURLConnection) url.openConnection();

                if (urlConnection != null) {

                    // 10000 ms for the connection to open.
                    urlConnection.setConnectTimeout(10000);
                    urlConnection.setUseCaches(false);

                    // 웹서버 요청이 성공했는지 확인
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // 요청해서 결과 값 읽어오기
                        bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                        // 읽어온 결과물을 _stringBuilder에 저장
                        while ((_line = bufferedReader.readLine()) != null) {
                            _stringBuilder.append(_line + "\n");
                        }
                        bufferedReader.close();
                    }

                    urlConnection.disconnect();
                }
            }
            catch (IOException e) {
                // 통신 오류 시 연결을 정리하고 읽은 내용까지만 파싱한다
                if (urlConnection != null)
                    urlConnection.disconnect();

                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e1) {
                        System.out.println("예외 발생");
                    }
                }
            }

            // Parses the buffered text in one pass; AreaXmlHandler appends to cityNames, dongNames
            // and coordinateCache as records match.
            xmlReader.parse(new InputSource(new StringReader(_stringBuilder.toString())));
        }
        catch (IOException e) {
            System.out.println("IOException");
            return;
        } catch (SAXException e) {
            System.out.println("SAXException");
            return;
        }
    }

    /**
     * Keeps the latest text of each LOCAL_* element in fields and decides on a record when its
     * LOCAL_LON element closes, so the other values must come before LOCAL_LON in each record.
     */
    private class AreaXmlHandler extends DefaultHandler
    {
        private String currentTag = "";
        private StringBuilder text = new StringBuilder();
        String sido = "";
        String sigungu = "";
        String dong = "";
        String latitude = "";
        String longitude = "";

        @Override
        public void startDocument() {
            // Xml 문서 시작할때 호출.
            currentTag = "";
        }

        @Override
        public void endDocument() {
            // Xml 문서 종료할때 호출.
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            // Resetting text per element keeps one field's value from running into the next.
            currentTag = qName;
            text.setLength(0);
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            // The record is matched once the whole LOCAL_LON value has arrived.
            if(currentTag.equals("LOCAL_LON") && text.length() > 0)
            {
                // Level 2 collects sigungu names under the selected province only.
                if(level == 2 && sido.equals(selectedSido)) {

                    //잘려서 오는 시군구 이름 보정
                    if(sigungu.equals("은")) sigungu = "은평구";
                    if(sigungu.equals("종로")) sigungu = "종로구";
                    if(sigungu.equals("김")) sigungu = "김해시";
                    if(sigungu.equals("창")) sigungu = "창녕군";
                    if(sigungu.equals("춘")) sigungu = "춘천시";
                    if(sigungu.equals("원주")) sigungu = "원주시";
                    if(sigungu.equals("횡성")) sigungu = "횡성군";

                    cityNames.add(sigungu);
                }

                // Level 3 matches on both province and sigungu and also records the coordinates
                // needed by the later save.
                if(level == 3 && sigungu.equals(selectedSigungu) && sido.equals(selectedSido)) {
                    dongNames.add(dong);

                    Coordinates coordinates = new Coordinates();
                    coordinates.latitude = latitude;
                    coordinates.longitude = longitude;
                    coordinateCache.put(sido + sigungu + dong, coordinates);
                }
            }
            // Clearing the tag stops characters() from collecting the whitespace between elements.
            currentTag = "";
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            // Tag 사이에 문자열이 있을때 호출된다.
            if(!currentTag.equals(""))
            {
                // The parser may split a value across calls; the pieces are joined until the
                // element ends.
                text.append(ch, start, length);
                if(currentTag.equals("LOCAL_AREA"))
                {
                    // Rewritten on every chunk with the joined text so far, so after the last
                    // chunk the field holds the whole trimmed value.
                    sido = text.toString().trim();
                }
                else if (currentTag.equals("LOCAL_CITY"))
                {
                    sigungu = text.toString().trim();
                }
                else if (currentTag.equals("LOCAL_DONG"))
                {
                    dong = text.toString().trim();
                }
                else if (currentTag.equals("LOCAL_LAT"))
                {
                    latitude = text.toString().trim();
                }
                else if (currentTag.equals("LOCAL_LON"))
                {
                    longitude = text.toString().trim();
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch( v.getId() )
        {
            // Back goes up one level: from 3 it reloads the sigungu list of selectedSido, from 2
            // it redraws the fixed province list, from 1 it closes.
            case R.id.top_back_btn:

                if(level == 1)
                {
                    finish();
                }
                else if(level == 2)
                {
                    showSidoList();
                }
                else if(level == 3)
                {
                    selectSido(selectedSido);
                }

                break;

            case R.id.top_home_btn:
                // Result 101 for home; both save paths use 100.
                setResult(101);
                finish();
                break;

            case R.id.area_gps:
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                // Either provider will do; the lookup asks the one that is on.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AreaActivity.this);
                    // AlertDialog 셋팅
                    alertDialogBuilder
                            .setMessage("위치서비스가 설정되어 있지 않습니다. 현재 위치 기능을 사용하시려면 설정을 켜주시기 바랍니다.")
                            .setPositiveButton("설정하기", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(gpsOptionsIntent);
                                }
                            })
                            .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    // 다이얼로그 생성
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // 다이얼로그 보여주기
                    alertDialog.show();

                    // Returns without starting a lookup; the user has to tap again after turning a
                    // provider on.
                    return;
                }

                //현재 위치 찾기
                startLocationLookup();
                break;

            case R.id.area_cancel:
                finish();
                break;

            default:
                //여기서 태그 타입으로 리스트 선택을 처리한다.
                Object object = v.getTag();
                if(object instanceof String)
                {
                    String areaName = (String)object;

                    if(level == 1)
                    {
                        selectSido(areaName);
                    }
                    else if(level == 2)
                    {
                        //상위로 돌아가기
                        if(areaName.equals("상위"))
                        {
                            showSidoList();
                        }
                        else {
                            selectSigungu(areaName);
                        }
                    }
                    else if(level == 3)
                    {
                        if(areaName.equals("상위")) {
                            selectSido(selectedSido);
                        }
                        else {
                            selectDong(areaName);
                        }
                    }
                }

                break;
        }
    }

    //-------------------------------------------------------------------------------
    // 리스트 클릭 처리
    //-------------------------------------------------------------------------------
    private void showSidoList()
    {
        // Level 1 needs no download: the fixed array is drawn at once.
        selectLabel.setText("선택지역");
        level = 1;

        //레이아운 리스트 삭제
        area1Layout.removeAllViews();
        area2Layout.removeAllViews();
        area3Layout.removeAllViews();

        for(int i=0; i<provinceNames.length; ++i)
        {
            View _view = getLayoutInflater().inflate(R.layout.include_area_text, null);
            TextView _textView = (TextView)_view.findViewById(R.id.area_item);
            _textView.setText(provinceNames[i]);

            //리스너에서 처리하기 위해 시도 이름을 태그로 넣어 놓는다
            _textView.setTag(provinceNames[i]);

            //클릭 리스너 셋팅
            _textView.setOnClickListener(AreaActivity.this);

            //3 레이아운에 번갈아가며 붙여준다
            LinearLayout _layout = null;
            // Here i%3 maps 0 to the first column, the same order as the downloaded lists.
            if((i%3) == 0) _layout = area1Layout;
            else if((i%3) == 1) _layout = area2Layout;
            else _layout = area3Layout;

            _layout.addView(_view);

        }
    }

    private void selectSido(String sido)
    {
        selectedSido = sido;
        selectLabel.setText(sido);
        level = 2;
        // Both counters 0 make the next fetch clear cityNames and dongNames.
        loadedLevel = 0;
        loadedSubLevel = 0;
        fetchAreaList();
    }

    private void selectSigungu(String sigungu)
    {
        selectedSigungu = sigungu;
        selectLabel.setText(selectedSido + " > " + sigungu);
        level = 3;
        // Keeps cityNames from the province fetch and clears only dongNames.
        loadedLevel = 1;
        loadedSubLevel = 0;
        fetchAreaList();
    }

    private void selectDong(String dong)
    {
        selectedDong = dong;

        selectLabel.setText(selectedSido + " > " + selectedSigungu + " > " + dong);

        // An empty name saves nothing and the screen stays open.
        if(!selectedDong.equals(""))
        {
            loadingIndicator.show(AreaActivity.this);

            SaveAreaTask saveAreaTask = new SaveAreaTask();
            saveAreaTask.execute();
        }
    }

    private class SaveAreaTask extends AsyncTask<Void, String, Integer>
    {
        /**
         * Filled in doInBackground from the cache and written to preferences in onPostExecute.
         */
        private StringPair coordinates = new StringPair();

        @Override
        protected Integer doInBackground(Void... params)
        {
            // Same joined key as the handler used; names A, B and C give the key ABC.
            String key = selectedSido + selectedSigungu + selectedDong;
            Coordinates cachedCoordinates = coordinateCache.get(key);

            coordinates.latitude = cachedCoordinates.latitude;
            coordinates.longitude = cachedCoordinates.longitude;

            return null;
        }

        @Override
        protected void onPostExecute(Integer integer)
        {
            super.onPostExecute(integer);

            loadingIndicator.setProgress(0);
            loadingIndicator.dismiss();

            // Saving a dong blanks area and city and turns GPS mode off, so the stored place comes
            // from this list choice.
            AreaPreferences _areaPreferences = new AreaPreferences(appContext);
            _areaPreferences.setArea("");
            _areaPreferences.setCity("");
            _areaPreferences.setSido(selectedSido);
            _areaPreferences.setSigungu(selectedSigungu);
            _areaPreferences.setDong(selectedDong);
            _areaPreferences.setLatitude(coordinates.latitude);
            _areaPreferences.setLongitude(coordinates.longitude);
            _areaPreferences.setGpsMode(false);

            setResult(100);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_area);

        appContext = this.getApplicationContext();

        //상단 뒤로가기 버튼
        backButton = (ImageView)findViewById(R.id.top_back_btn);
        backButton.setOnClickListener(this);

        //상단 홈으로 가기 버튼
        homeButton = (ImageView)findViewById(R.id.top_home_btn);
        homeButton.setOnClickListener(this);

        //상단 타이틀
        titleText = (TextView)findViewById(R.id.top_title_txt);
        titleText.setText( "지역선택" );

        //GPS 버튼
        gpsButton = (ImageView) findViewById(R.id.area_gps);
        gpsButton.setOnClickListener(this);

        cancelButton = (TextView) findViewById(R.id.area_cancel);
        cancelButton.setOnClickListener(this);

        //일반 지점 영역
        selectLabel = (TextView) findViewById(R.id.area_select_lable);
        area1Layout = (LinearLayout) findViewById(R.id.area_area1);
        area2Layout = (LinearLayout) findViewById(R.id.area_area2);
        area3Layout = (LinearLayout) findViewById(R.id.area_area3);

        //초기 시도 리스트 표시
        loadingIndicator.setVisible(true);
        showSidoList();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Stops the timeout and location updates when leaving the screen, so neither one runs
        // later against a paused activity; onResume starts the lookup again.
        timeoutHandler.removeMessages(0);
        if(locationListener != null) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A listener is kept only while a lookup runs.
        if(locationListener != null) {
            startLocationLookup();
        }
    }

    //-------------------------------------------------------------------------------
    // 현재 위치로 선택지 선택
    //-------------------------------------------------------------------------------
    class GpsListener implements LocationListener {

        AreaActivity activity = null;

        GpsListener(AreaActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onLocationChanged(Location location) {
            activity.saveLocationAndFinish(location);
        }

        @Override
        public void onProviderDisabled(String provider) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}
    }

    /**
     * Posts the 15000 ms timeout first, then asks for updates with no minimum time or distance, so
     * the first fix ends the lookup through GpsListener.
     */
    private void startLocationLookup()
    {
        timeoutHandler.sendEmptyMessageDelayed(0, 15000);

        locationListener = new GpsListener(this);
        // Without either location permission no updates are requested, and the posted timeout ends
        // the lookup with the error dialog.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Prefers the network provider when it is on, otherwise GPS; onClick has already checked
        // that at least one is on.
        String provider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        locationManager.requestLocationUpdates(provider, 0, 0, locationListener);

        locationIndicator.show(AreaActivity.this);
    }

    private void saveLocationAndFinish(Location location)
    {
        // Stops updates and the timeout before saving so neither fires after the activity
        // finishes.
        locationIndicator.dismiss();

        if(locationListener != null) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(locationListener);
        }

        timeoutHandler.removeMessages(0);

        // Only coordinates and GPS mode are written; the sido, sigungu and dong stored earlier are
        // left as they were.
        new AreaPreferences( this ).setLatitude(String.valueOf(location.getLatitude()));
        new AreaPreferences( this ).setLongitude(String.valueOf(location.getLongitude()));
        new AreaPreferences( this ).setGpsMode(true);

        setResult(100);
        finish();
    }

    private void showLocationError()
    {
        locationIndicator.dismiss();

        AlertDialog.Builder builder = new AlertDialog.Builder(AreaActivity.this);
        builder.setMessage("위치 정보를 업데이트 하지 못했습니다.");
        builder.setPositiveButton("확인",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }
        );
        builder.show();

        // Clearing the listener keeps onResume from restarting the lookup.
        if(locationListener != null) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
    }
}
