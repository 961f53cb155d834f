/*
 * Collects a shipment quote request and shows the server's rate in a dialog. When the view is
 * created it fetches services, origins and destinations and fills the three spinners from that
 * response. The spinner listeners keep serviceId, origin and destination in fields. Input filters
 * cap how many digits each size field accepts before and after the decimal point. On submit the
 * inputs are checked in a fixed order, the first problem is reported through showDialog, and the
 * values are parsed and sent to the quote API only when every check passes.
 */
package com.seltetix.create.app.v2.get_a_quote;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.gc.materialdesign.views.MaterialSpinner;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.get_a_quote.adapters.DestinationAdapter;
import com.seltetix.create.app.v2.get_a_quote.adapters.ServiceAdapter;
import com.seltetix.create.app.v2.get_a_quote.models.DestinationResponse;
import com.seltetix.create.app.v2.get_a_quote.models.GetAQuoteModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.List;

public class GetAQuoteFragment extends BaseFragment {
    private MaterialSpinner serviceSpinner, destinationSpinner, originSpinner;
    private Button submitBTN;
    private GenericProgressDialog progressDialog;
    /**
     * Parsed id of the chosen service; the submit check treats -1 as no service chosen. Picking
     * the hint entry leaves the previous value in place.
     */
    private int serviceId;
    /**
     * Empty when the hint is chosen; otherwise the selected destination string, which is sent to
     * the quote API as it is.
     */
    private String destination;
    /**
     * Set only for an entry that also appears in originList, and cleared when the hint or an
     * unlisted entry is picked.
     */
    private String origin;
    private EditText weightET, lengthET, widthET, heightET;
    private String weight, length, width, height;
    /**
     * Filled by the submit handler from the trimmed field text and read by callGetAQuoteApi.
     */
    private float totatlWeight, totalLength, totalWidth, totalHeight;
    /**
     * Origins the server accepts; the origin spinner lists destination entries, so each pick is
     * checked against this list.
     */
    private List<String> originList;

    public static GetAQuoteFragment newInstance() {
        return new GetAQuoteFragment();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_aquote, container, false);

        serviceSpinner = view.findViewById(R.id.service_spinner);
        destinationSpinner = view.findViewById(R.id.destination_spinner);
        originSpinner = view.findViewById(R.id.origin_spinner);
        submitBTN = view.findViewById(R.id.get_a_quote_button);
        weightET = view.findViewById(R.id.et_weight);
        lengthET = view.findViewById(R.id.et_lenght);
        widthET = view.findViewById(R.id.et_width);
        heightET = view.findViewById(R.id.et_height);

        // One dialog instance serves both API calls, and each call dismisses it in both its
        // success and its error callback.
        progressDialog = new GenericProgressDialog(getActivity());

        // Runs on every view creation, so the spinner contents are fetched again whenever the view
        // is rebuilt.
        callGetDestinationApi();

        submitBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                weight = weightET.getText().toString().trim();
                length = lengthET.getText().toString().trim();
                width = widthET.getText().toString().trim();
                height = heightET.getText().toString().trim();

                // The checks run in this order and only the first failure is shown; a lone "." is
                // rejected because Float.parseFloat cannot parse it.
                if (serviceId == -1) {
                    showDialog("", getString(R.string.select_service_type), false);
                } else if (TextUtils.isEmpty(origin)) {

                    showDialog("", getString(R.string.select_origin), false);

                } else if (TextUtils.isEmpty(destination)) {
                    showDialog("", getString(R.string.select_destination), false);
                } else if (TextUtils.isEmpty(weight) || weight.equals(".")) {
                    showDialog("", getString(R.string.enter_valid_weight), false);
                } else if (TextUtils.isEmpty(length) || length.equals(".")) {
                    showDialog("", getString(R.string.enter_valid_length), false);
                } else if (TextUtils.isEmpty(width) || width.equals(".")) {
                    showDialog("", getString(R.string.enter_valid_width), false);
                } else if (TextUtils.isEmpty(height) || height.equals(".")) {
                    showDialog("", getString(R.string.enter_valid_height), false);
                } else {
                    // The parsed values are kept in fields because callGetAQuoteApi reads them
                    // from there rather than taking parameters.
                    totatlWeight = Float.parseFloat(weight);
                    totalLength = Float.parseFloat(length);
                    totalWidth = Float.parseFloat(width);
                    totalHeight = Float.parseFloat(height);

                    callGetAQuoteApi();

                }


            }
        });

        destinationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The selected item is compared with the hint text, so choosing the hint clears
                // the destination instead of sending the hint.
                if (!adapterView.getItemAtPosition(position).equals(getString(R.string.destination_hint))) {
                    destination = (String) adapterView.getItemAtPosition(position);

                } else {
                    destination = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        originSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!adapterView.getItemAtPosition(position).equals(getString(R.string.origin_hint))) {
                    origin = (String) adapterView.getItemAtPosition(position);
                    // Scans originList for the pick: a match stops the scan, and reaching the last
                    // index without one clears origin and shows the contact message with isOrigin
                    // set. For originList ["A", "B"] and a pick of "C", index 0 misses and index 1
                    // is the last and misses, so origin becomes empty. An empty originList skips
                    // the loop and keeps the pick.
                    int size = originList.size();
                    for (int i = 0; i < size; i++) {
                        if (origin.equals(originList.get(i))) {
                            break;
                        } else {
                            if (i == size - 1) {
                                origin = "";
                                showDialog("", getString(R.string.contact_dpex), true);
                            }

                        }
                    }

                } else {
                    origin = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The selected item is a DestinationResponse.Service whose id string is parsed to
                // an int, so a non-numeric id throws NumberFormatException.
                if (position > -1) {
                    DestinationResponse.Service service = (DestinationResponse.Service)
                            serviceSpinner.getItemAtPosition(position);
                    if (!service.getServiceName().equals(getString(R.string.service_hint))) {
                        serviceId = Integer.parseInt(service.getServiceId());
                    }
                } else {
                    serviceId = -1;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Places the cursor at the end of each field; the filters below build the candidate text
        // by appending new input to the current text, which matches typing at the end.
        Selection.setSelection(weightET.getText(), weightET.getText().
                length());
        Selection.setSelection(heightET.getText(), heightET.getText().
                length());
        Selection.setSelection(lengthET.getText(), lengthET.getText().
                length());
        Selection.setSelection(widthET.getText(), widthET.getText().
                length());


        // getFilteredDigit alone decides on the current text plus the new input: weight allows six
        // digits before the point and three after, while height, length and width below allow four
        // and two.
        weightET.setFilters(new InputFilter[]{
                new DigitsKeyListener(Boolean.FALSE, Boolean.TRUE) {
                    @Override
                    public CharSequence filter(CharSequence source, int start,
                                               int end, Spanned dest, int dstart, int dend) {
                        String temp = weightET.getText() + source.toString();
                        return getFilteredDigit(temp, 6, 3);
                    }
                }
        });

        heightET.setFilters(new InputFilter[]{
                new DigitsKeyListener(Boolean.FALSE, Boolean.TRUE) {
                    @Override
                    public CharSequence filter(CharSequence source, int start,
                                               int end, Spanned dest, int dstart, int dend) {
                        String temp = heightET.getText() + source.toString();
                        return getFilteredDigit(temp, 4, 2);
                    }
                }
        });
        lengthET.setFilters(new InputFilter[]{
                new DigitsKeyListener(Boolean.FALSE, Boolean.TRUE) {
                    @Override
                    public CharSequence filter(CharSequence source, int start,
                                               int end, Spanned dest, int dstart, int dend) {
                        String temp = lengthET.getText() + source.toString();
                        return getFilteredDigit(temp, 4, 2);
                    }
                }
        });
        widthET.setFilters(new InputFilter[]{
                new DigitsKeyListener(Boolean.FALSE, Boolean.TRUE) {
                    @Override
                    public CharSequence filter(CharSequence source, int start,
                                               int end, Spanned dest, int dstart, int dend) {
                        String temp = widthET.getText() + source.toString();
                        return getFilteredDigit(temp, 4, 2);
                    }
                }
        });
        return view;
    }

    /**
     * Follows the InputFilter contract: null keeps the typed input, "" drops it, and any other
     * string replaces it, so a lone "." becomes "0.". Without a point the whole text may be at
     * most lengthBeforeDecimal long, and with one only the part after the first point is checked.
     * For weight (6, 3), "123456" plus "7" is 7 long and is dropped, while "12.34" plus "5" leaves
     * "345", which is 3 long, so it is kept.
     */
    private String getFilteredDigit(String temp, int lengthBeforeDecimal, int lengthAfterDecimal) {
        if (temp.equals("."))
            return "0" + ".";
        else if (temp.indexOf(".") == -1) {
            // no decimal point placed yet
            if (temp.length() > lengthBeforeDecimal) {
                return "";
            }
        } else {
            temp = temp.substring(temp.indexOf(".") + 1);
            if (temp.length() > lengthAfterDecimal) {
                return "";
            }
        }
        return null;
    }

    private void callGetAQuoteApi() {
        // ApiClient receives the progress dialog and both callbacks dismiss it; a successful
        // response of any other type closes it without showing anything.
        ApiClient.GetAQuoteApiManagement.getAQuote(getActivity(), progressDialog, serviceId, origin, destination, totatlWeight, totalLength, totalWidth, totalHeight, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                progressDialog.dismiss();
                if (response instanceof GetAQuoteModel) {
                    GetAQuoteModel model = (GetAQuoteModel) response;
                    // A non-empty rate is shown with the currency label; otherwise showDialog
                    // falls back to the message or a no-data text.
                    showDialog(model.getRate(), model.getMessage(), false);
                }
            }

            @Override
            public void onError(RestError error) {
                progressDialog.dismiss();
                ApiClient.showErrorDialog(getActivity());
            }
        });
    }

    private void callGetDestinationApi() {
        // Requests the lists for the current app id and GlobalSingleton.currentlyRelationId.
        ApiClient.GetAQuoteApiManagement.getDestination(getActivity(), progressDialog, ApiParameters.getAppId(getActivity().getApplicationContext()), GlobalSingleton.currentlyRelationId, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object response) {
                progressDialog.dismiss();
                if (response instanceof DestinationResponse) {
                    DestinationResponse destinationResponse = (DestinationResponse) response;

                    List<DestinationResponse.Service> serviceList = destinationResponse.getServices();

                    // Stored for the origin spinner listener, which checks each pick against it.
                    originList = destinationResponse.getOrigin();

                    List<String> destinationList = destinationResponse.getDestination();
                    DestinationAdapter destinationAdapter = new DestinationAdapter(getActivity(), destinationList);

                    destinationSpinner.setAdapter(destinationAdapter);

                    // The origin spinner shares the destination adapter, so it offers destination
                    // entries, and the origin listener then rejects those not in originList.
                    originSpinner.setAdapter(destinationAdapter);

                    ServiceAdapter adapter = new ServiceAdapter(getActivity(), serviceList);
                    serviceSpinner.setAdapter(adapter);

                }
            }

            @Override
            public void onError(RestError error) {
                progressDialog.dismiss();
                ApiClient.showErrorDialog(getActivity());
            }
        });
    }

    /**
     * rate picks the layout: a non-empty rate shows the currency label and the amount, and an
     * empty rate hides the label and shows message or the no-data text. isOrigin makes OK also
     * reset the origin spinner to position 0.
     */
    private void showDialog(String rate, String message, boolean isOrigin) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.get_a_quote_dialog);
        TextView tvTotalCurrency = dialog.findViewById(R.id.tv_received_amt);
        TextView tvTotalAmount = dialog.findViewById(R.id.tv_amount);
        Button btnOk = dialog.findViewById(R.id.btn_ok);

        if (!TextUtils.isEmpty(rate)) {
            tvTotalCurrency.setVisibility(View.VISIBLE);
            tvTotalAmount.setText(getString(R.string.currency_dialog) + " " + rate);
        } else {
            tvTotalCurrency.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(message)) {
                tvTotalAmount.setText(message);
            } else {
                tvTotalAmount.setText(getString(R.string.noDataAvailable));
            }

        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOrigin) {
                    originSpinner.setSelection(0);
                }
                dialog.dismiss();
            }
        });
        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // The dialog cannot be cancelled, so it closes only through OK, which is also where the
        // origin reset runs.
        dialog.setCancelable(false);
    }

    @Override
    public String getTitle() {
        return null;
    }
}
