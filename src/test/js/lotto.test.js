const test = require("node:test");
const assert = require("node:assert");
const fs = require("node:fs");
const vm = require("node:vm");

const script = fs.readFileSync(__dirname + "/../../main/assets/www/lotto.js", "utf8");

// Loads the page's script with a fake bridge and document, then starts it as the page's onload does.
function load(nation) {
	const calls = [], elements = {};
	const page = vm.createContext({
		android: { nation: () => nation, sound: () => calls.push("sound"), ad: () => calls.push("ad"),
			backout: () => calls.push("backout") },
		document: { getElementById: id => elements[id] = elements[id] || {} }
	});
	vm.runInContext(script, page);
	page.start();
	return { page, calls, elements };
}

function assertSet(text, count, highest) {
	const numbers = text ? text.split(" ").map(Number) : [];
	assert.strictEqual(numbers.length, count, text);
	numbers.forEach((n, i) => assert.ok(n >= 1 && n <= highest && (i == 0 || n > numbers[i - 1]), text));
}

test("each lottery draws its rule: count, range, no repeats, ascending, then the extra set", () => {
	const { page, elements } = load("");
	const rules = [[6, 45, 0, 0], [6, 33, 1, 16], [6, 49, 0, 0], [6, 90, 0, 0], [5, 50, 2, 12],
		[6, 43, 0, 0], [5, 31, 0, 0], [5, 70, 1, 24], [5, 69, 1, 26]];
	rules.forEach(([count, highest, extraCount, extraHighest], i) => {
		page.draw();
		page.setSelected(String(i));
		assert.strictEqual(elements.numbers.textContent, "");
		for (let k = 0; k < 200; k++) {
			page.draw();
			const [main, extra] = elements.numbers.textContent.split(" + ");
			assertSet(main, count, highest);
			assertSet(extra, extraCount, extraHighest);
		}
	});
});

test("the starting lottery comes from the country code, else the first", () => {
	assert.strictEqual(load("jp").elements.name.textContent, "ロト6");
	assert.strictEqual(load("").elements.name.textContent, "나눔로또");
});

test("a draw plays the coin, every fifth asks for an ad, exit backs out", () => {
	const { page, calls } = load("kr");
	for (let k = 0; k < 10; k++)
		page.draw();
	const five = ["sound", "sound", "sound", "sound", "sound", "ad"];
	assert.deepStrictEqual(calls, five.concat(five));
	page.exit();
	assert.strictEqual(calls.pop(), "backout");
});
