/*
 * Calls the list repositories against the local AppServer and checks the row maps they build: the
 * keys each screen reads, paging, and the empty results when the server can't be reached.
 */
package com.GarriDor.xd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.GarriDor.xd.list.CollectRepository;
import com.GarriDor.xd.list.NotifyRepository;
import com.GarriDor.xd.list.SearchRepository;
import com.GarriDor.xd.list.ShopRepository;
import com.GarriDor.xd.util.AppHelper;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RepositoryTest extends WithServer {
	@Test
	public void shopsOfACategoryComeInPages() {
		int food = AppHelper.categoryCodes.get("餐饮美食");
		assertEquals(13, ShopRepository.getShopListCount(food));
		List<Map<String, Object>> first = ShopRepository.getShopList(food, 0);
		assertEquals(10, first.size());
		Map<String, Object> row = first.get(0);
		// Shop rows carry sid as a Long, while search and notice rows carry it as text such as
		// "203", so readers must not assume one type.
		assertEquals(101L, row.get("sid"));
		assertEquals("老济宁甏肉干饭", row.get("title"));
		assertEquals("午市套餐八折", row.get("activity"));
		assertEquals("0.3km", row.get("jl"));
		assertEquals("45", row.get("pf"));
		assertTrue(((String) row.get("itemimg")).endsWith("/images/food.png"));

		// The second argument is a row offset, not a page number: offset 10 gives the last 3 of
		// the 13 shops.
		List<Map<String, Object>> second = ShopRepository.getShopList(food, 10);
		assertEquals(3, second.size());
		assertEquals("嘉祥石雕小厨", second.get(0).get("title"));

		int none = AppHelper.categoryCodes.get("其他");
		// A category without shops gives a count of 0 and an empty list, not null.
		assertEquals(0, ShopRepository.getShopListCount(none));
		assertTrue(ShopRepository.getShopList(none, 0).isEmpty());
	}

	@Test
	public void searchFindsShopsByAChineseWord() {
		// A search word in Chinese must reach the server intact through the request path.
		assertEquals(2, SearchRepository.getSearchShopCount("老济宁"));
		List<Map<String, Object>> rows = SearchRepository.searchShops("老济宁", 0);
		assertEquals(2, rows.size());
		assertEquals("老济宁茶馆", rows.get(1).get("title"));
		assertEquals("203", rows.get(1).get("sid"));
		// A shop without an activity gets this fixed text instead of an empty field.
		assertEquals("该店铺当前没有活动", rows.get(1).get("activity"));
	}

	@Test
	public void favouritesCarryPhoneAndAddress() {
		assertEquals(4, CollectRepository.getCollectShopCount());
		List<Map<String, Object>> rows = CollectRepository.getCollectShops(0);
		assertEquals(4, rows.size());
		assertEquals("微山湖鱼馆", rows.get(1).get("title"));
		// The phone number arrives with its label, ready to show.
		assertEquals("电话：0537-2210002", rows.get(1).get("tel"));
		assertEquals("任城区太白楼路8号", rows.get(1).get("add"));
	}

	@Test
	public void noticesOfAPosition() {
		List<Map<String, Object>> rows = NotifyRepository.getAroundNotifications(0, 1);
		assertEquals(2, rows.size());
		assertEquals("201", rows.get(1).get("sid"));
		assertEquals("运河影城：周二全天半价", rows.get(1).get("title"));
		assertTrue(((String) rows.get(1).get("itemimg")).endsWith("/images/fun.png"));
	}

	@Test
	public void anUnreachableServerGivesNoShops() throws Exception {
		// With nothing listening, the count falls back to 0 and the list to empty, rather than
		// throwing.
		withServerDown(() -> {
			assertEquals(0, ShopRepository.getShopListCount(1));
			assertTrue(ShopRepository.getShopList(1, 0).isEmpty());
		});
	}
}
