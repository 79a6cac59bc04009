package com.lordator.epark.http.base;

import com.lordator.epark.http.json.CommonResponse;
import com.lordator.epark.http.json.GetCommonlyUsedLetterheadDetailResponse;
import com.lordator.epark.http.json.GetCommonlyUsedLetterheadListResponse;
import com.lordator.epark.http.json.GetDefaultLetterheadResponse;
import com.lordator.epark.http.json.GetInvoiceHistoryDetailResponse;
import com.lordator.epark.http.json.GetInvoiceHistoryListResponse;
import com.lordator.epark.http.json.GetInvoiceOrderDetailResponse;
import com.lordator.epark.http.json.GetNotInvoiceParkListResponse;
import com.lordator.epark.http.json.GetNotInvoicePayMonthRecordListResponse;
import com.lordator.epark.http.json.GetNotInvoicePayRecordListResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 发票相关的请求api
 */
public interface InvoiceApiService {

    /**
     * 停车单可以开票列表
     * @param memberId 会员id
     * @return 响应数据
     */
    @POST("api/invoice/getNotInvoiceParkList.do")
    Observable<GetNotInvoiceParkListResponse> getNotInvoiceParkList(@Query("memberId") String memberId);

    /**
     * 根据会员id获取月卡可以开票的列表
     * @param memberId 会员id
     * @return 响应数据
     */
    @POST("api/invoice/getNotInvoiceMonthCardList.do")
    Observable<GetNotInvoiceParkListResponse> getNotInvoiceMonthCardList(@Query("memberId") String memberId);

    /**
     * 根据会员id获取常用抬头列表
     * @param memberId 会员id
     * @return 响应数据
     */
    @POST("api/invoice/getCommonlyUsedLetterheadList.do")
    Observable<GetCommonlyUsedLetterheadListResponse> getCommonlyUsedLetterheadList(@Query("memberId") String memberId);

    /**
     * 根据常用抬头id获取常用抬头详情
     * @param id 常用抬头id
     * @return 响应数据
     */
    @POST("api/invoice/getCommonlyUsedLetterheadDetail.do")
    Observable<GetCommonlyUsedLetterheadDetailResponse> getCommonlyUsedLetterheadDetail(@Query("id") String id);

    /**
     * 根据会员id和停车场id获取未开票的支付记录
     * @param memberId 会员id
     * @param parkId 停车场id
     * @return 响应数据
     */
    @POST("api/invoice/getNotInvoicePayRecordList.do")
    Observable<GetNotInvoicePayRecordListResponse> getNotInvoicePayRecordList(@Query("memberId") String memberId, @Query("parkId") String parkId);

    /**
     * 根据会员Id和停车场Id获取可开票的月卡记录
     * @param memberId 会员Id
     * @param parkId 停车场Id
     * @return 响应数据
     */
    @POST("api/invoice/getNotInvoiceMonthCardPayRecordList.do")
    Observable<GetNotInvoicePayMonthRecordListResponse> getNotInvoiceMonthCardPayRecordList(@Query("memberId") String memberId, @Query("parkId") String parkId);

    /**
     * 发票开具
     * @param requestBody 封装的表单
     * @return 响应数据
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/invoice/issueInvoice.do")
    Observable<CommonResponse> issueInvoice(@Body RequestBody requestBody);

    /**
     * 月卡发票开具
     * @param requestBody 封装的表单
     * @return 响应数据
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/invoice/issueMonthCardInvoice.do")
    Observable<CommonResponse> issueMonthCardInvoice(@Body RequestBody requestBody);

    /**
     * 发票重开
     * @param requestBody 封装的表单
     * @return 响应数据
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/invoice/reIssueInvoice.do")
    Observable<CommonResponse> reIssueInvoice(@Body RequestBody requestBody);


    /**
     * 发票重新推送
     * @param requestBody 封装的表单
     * @return 响应数据
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/invoice/rePushInvoice.do")
    Observable<CommonResponse> rePushInvoice(@Body RequestBody requestBody);

    /**
     * 根据发票id获取发票详情
     * @param id 发票id
     * @return 响应数据
     */
    @POST("api/invoice/getInvoiceDetail.do")
    Observable<GetInvoiceHistoryDetailResponse> getInvoiceHistoryDetail(@Query("id") int id);

    /**
     * 根据发票id获取发票对应的月卡支付记录
     * @param id 发票id
     * @return 响应数据
     */
    @POST("api/invoice/getInvoiceMonthCardPayRecordList.do")
    Observable<GetNotInvoicePayMonthRecordListResponse> getInvoiceMonthCardPayRecordList(@Query("id") int id);


    /**
     * 根据发票id获取发票对应的支付记录
     * @param id 发票id
     * @return 响应数据
     */
    @POST("api/invoice/getInvoicePayRecordList.do")
    Observable<GetInvoiceOrderDetailResponse> getInvoiceOrderDetail(@Query("id") int id);

    /**
     * 获取用户历史发票列表
     * @param memberId 会员编号
     * @return 响应对象
     */
    @POST("api/invoice/getInvoiceList.do")
    Observable<GetInvoiceHistoryListResponse> getInvoiceHistoryList(@Query("memberId") String memberId);

    /**
     * 保存常用抬头
     * @param requestBody 封装的表单
     * @return 响应数据
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/invoice/saveCommonlyUsedLetterhead.do")
    Observable<CommonResponse> saveCommonlyUsedLetterhead(@Body RequestBody requestBody);

    /**
     * 删除常用抬头
     * @param id 常用抬头id
     * @return 响应数据
     */
    @POST("api/invoice/deleteCommonlyUsedLetterhead.do")
    Observable<CommonResponse> delTitle(@Query("id") String id);

    /**
     * 更新常用抬头
     * @param requestBody 封装的表单
     * @return 响应数据
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("api/invoice/updateCommonlyUsedLetterhead.do")
    Observable<CommonResponse> updateCommonlyUsedLetterhead(@Body RequestBody requestBody);

    /**
     * 获取默认抬头
     * @param memberId 用户id
     * @return 响应对象
     */
    @POST("api/invoice/getDefaultLetterhead.do")
    Observable<GetDefaultLetterheadResponse> getDefaultLetterhead(@Query("memberId") String memberId);
}
