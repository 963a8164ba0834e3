package com.renlalor.multirecharge;

import java.net.URLEncoder;

/**
 * Premium-payment screen for one insurer, chosen in UtilityInsuranceOperatorActivity and saved as
 * "operator_name". The gas bill screen with the insurers' names, a policy number, and the policy
 * info lookup (LIC_Plan).
 */
public class UtilityActivityInsurance extends UtilityGASActivity
{
	/** The names UtilityInsuranceOperatorActivity saves, parallel to insProvidersImages. */
	private final String[] insProviders = {
			"ICICIPrudentialLifeInsurance","TataAIALifeInsurance","LIC","AdityaBirlaSunLifeInsurence",
			"BajajAllianzLifeInsurence","BhartiAXALifeInsurence","CanaraHSBCOBCLifeInsurence","EdelweissTokioLifeInsurence",
			"ExideLifeInsurence","FutureGenraliIndiaLifeInsurenceCompanyLimited","HDFCLifeInsurence","IDBIFederalLifeInsurence",
			"IndiaFirstLifeInsurence","MaxLifeInsurence","PNBMetlifeInsurence","PramericaLifeInsurence",
			"RelianceNipponLifeInsurence","SBILifeInsurence","ShriramLifeInsurenceCoLtd","StarUnionDailchiLifeInsurence"};
	private final Integer[] insProvidersImages = {
			R.drawable.iciciprudentiallifeinsurance,R.drawable.tataaialifeinsurance,R.drawable.lic,R.drawable.birla,
			R.drawable.bajajallianze,R.drawable.bhartiaxa,R.drawable.canarainsu,R.drawable.edelweiss,
			R.drawable.exide,R.drawable.futuregeneral,R.drawable.hdfclife,R.drawable.idbifedral,
			R.drawable.indiafirst,R.drawable.maxlife,R.drawable.pnbmetlife,R.drawable.pramerica,
			R.drawable.reliancenippon,R.drawable.sbilife,R.drawable.shriram,R.drawable.sudlife};

	@Override
	protected String[] providers(){
		return insProviders;
	}

	@Override
	protected Integer[] providerImages(){
		return insProvidersImages;
	}

	@Override
	protected Class<?> picker(){
		return UtilityInsuranceOperatorActivity.class;
	}

	@Override
	protected String numberName(){
		return "Policy Number";
	}

	@Override
	protected String infoTitle(){
		return "Policy Info";
	}

	/** INSURANCE_INFO_URL ends in "mob=", which takes the customer's mobile. */
	@Override
	protected String infoUrl(String oppname, String number, String mobile){
		return AppUtils.INSURANCE_INFO_URL.replaceAll("<polno>", number).replaceAll("<optr>", URLEncoder.encode(oppname))+mobile;
	}
}
