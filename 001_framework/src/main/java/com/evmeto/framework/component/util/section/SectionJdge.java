/*
 * Sorts Section objects by x with an in-place quicksort, merges overlapping ones into a list, then
 * checks by binary search whether a section lies inside one merged section. The steps must run in
 * that order, since merging needs sorted input and the search needs merged, sorted input.
 */
package com.evmeto.framework.component.util.section;

import java.util.ArrayList;

public class SectionJdge {
	
	/**
	 * Uses secs[low] as pivot and fills holes from both ends; where i and j meet the pivot is
	 * placed, and each side is sorted recursively.
	 */
	private void SecQuickSort(Section[] secs, int low, int high) {
		int i=low;
		int j=high;
		Section temp=secs[low];
		
		while(i<j){
			while(i<j && temp.x < secs[j].x)
				j--;
			if(i<j){
				secs[i] = secs[j];
				i++;
			}
			while(i<j && temp.x > secs[i].x)
				i++;
			if(i<j){
				secs[j] = secs[i];
				j--;
			}
		}
		secs[i] = temp;
		if(low < i)
			SecQuickSort(secs, low, i-1);
		if(high > j)
			SecQuickSort(secs, j+1, high);
	}
	
	/**
	 * Needs n >= 1 and sorted input; the run's y is extended in place, changing the input objects.
	 * The sample merges to (1,4),(5,14),(15,17).
	 */
	private void mergeSec(Section[] secs, int n, ArrayList<Section> MergeSec) {
		Section temp=secs[0];
		
		for(int i=1; i<n; i++){
			if(temp.y >= secs[i].x && temp.y <= secs[i].y){
				temp.y = secs[i].y;
			}else if(temp.y < secs[i].x){
				MergeSec.add(temp);
				temp = secs[i];
			}
		}
		MergeSec.add(temp);
	}
	
	/**
	 * Search ends with high at the last section whose x is not above s.x; for test (13,14) high
	 * stops at (5,14), which contains it, so true.
	 */
	private boolean inSection(ArrayList<Section> secs, int low, int high, Section s){
		if(secs.size() == 1){
			if(secs.get(0).x <= s.x && secs.get(0).y >= s.y)
				return true;
			else
				return false;
		}
		while(low <= high){
			int middle = ((low+high)/2);
			if(secs.get(middle).x <= s.x)	// 输入的数需比区间的起点大
				low = middle + 1;
			else
				high = middle - 1;
		}
		// 起点小于所有区间的起点
		if(high < 0)
			return false;
		if(secs.get(high).x <= s.x && secs.get(high).y >= s.y)
			return true;
		else
			return false;
	}
	
	public static void main(String[] args) {
		Section s1 = new Section(2, 3);
		Section s2 = new Section(5, 9);
		Section s3 = new Section(1, 4);
		Section s4 = new Section(8, 10);
		Section s5 = new Section(7, 11);
		Section s6 = new Section(9, 14);
		Section s7 = new Section(12, 13);
		Section s8 = new Section(15, 17);
		Section test = new Section(13, 14);
		
		Section[] s = { s1, s2, s3, s4, s5, s6, s7, s8};
		SectionJdge sj = new SectionJdge();
		int n = s.length;
		ArrayList<Section> MergeSec = new ArrayList<Section>();
		sj.SecQuickSort(s, 0, n-1);
		System.out.println("排序后：");
		for(int i=0; i<n; i++){
			System.out.print(s[i].x+" ");
			System.out.println(s[i].y);
		}
		sj.mergeSec(s, n, MergeSec);
		System.out.println("合并后：");
		for(int i=0; i<MergeSec.size(); i++){
			System.out.print(MergeSec.get(i).x+" ");
			System.out.println(MergeSec.get(i).y);
		}
		boolean ret = sj.inSection(MergeSec, 0, MergeSec.size()-1, test);
		System.out.println(ret);
	}
}
