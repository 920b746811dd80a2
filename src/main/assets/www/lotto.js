// The lotteries in the app's order: name, main count and highest number, extra count and highest number.
var lotteries = [
	["나눔로또", 6, 45, 0, 0],
	["双色球", 6, 33, 1, 16],
	["ΛΟΤΤΟ", 6, 49, 0, 0],
	["Super Enalotto", 6, 90, 0, 0],
	["Euromillions", 5, 50, 2, 12],
	["ロト6", 6, 43, 0, 0],
	["ミニロト", 5, 31, 0, 0],
	["megamillions", 5, 70, 1, 24],
	["powerball", 5, 69, 1, 26]
];
// The starting lottery for a network country code; any other code, or none, starts at 0.
var nations = { kr: 0, cn: 1, gr: 2, it: 3, jp: 5, us: 7,
	fr: 4, es: 4, pt: 4, gb: 4, ie: 4, be: 4, at: 4, ch: 4, lu: 4 };
var selected = 0;
var draws = 0;

function pick(count, highest) {
	var numbers = [];
	while (numbers.length < count) {
		var n = 1 + Math.floor(Math.random() * highest);
		if (numbers.indexOf(n) < 0)
			numbers.push(n);
	}
	return numbers.sort(function (a, b) { return a - b; });
}

function draw() {
	var lottery = lotteries[selected];
	var text = pick(lottery[1], lottery[2]).join(" ");
	if (lottery[3])
		text += " + " + pick(lottery[3], lottery[4]).join(" ");
	document.getElementById("numbers").textContent = text;
	android.sound();
	if (++draws % 5 == 0)
		android.ad();
}

function setSelected(i) {
	selected = Number(i);
	document.getElementById("name").textContent = lotteries[selected][0];
	document.getElementById("numbers").textContent = "";
}

function exit() {
	android.backout();
}

function start() {
	setSelected(nations[android.nation()] || 0);
}
